/*
 * Keeps at most one spinner progress dialog, one alert dialog and one custom progress-with-cancel
 * dialog tracked at a time, each in its own static field. Each show method first checks or
 * dismisses whatever its field holds, then builds, stores and shows a new dialog. The matching
 * dismiss methods close that dialog and null the field. Alert buttons dismiss the alert and clear
 * the shared field themselves before reporting CLICK_OK or CLICK_CANCEL to an optional callback.
 */
package com.app.scc.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.app.scc.R;

public class ProgressDialogUtility {
    /**
     * The three fields are independent slots, so a progress dialog, an alert and a custom dialog
     * can be on screen together, but never two of the same kind from this class.
     */
    private static ProgressDialog progressDialog;
    private static AlertDialog alertDialog;
    private static Dialog customDialog;
	public static final int CLICK_OK = 1;
	public static final int CLICK_CANCEL = 2;

    /**
     * Receives CLICK_OK (1) for the positive button or CLICK_CANCEL (2) for the negative one.
     */
    public interface OnDialogButtonClick{
    	void onDialogButtonClick(int itemClicked);
    }
    
    public static synchronized void show(Context context, String message, boolean cancelable){
        // A null context is ignored silently rather than failing in the ProgressDialog
        // constructor.
        if(context==null){
            return;
        }
        
        // While a progress dialog is visible, further calls do nothing, so a new message is not
        // applied to the one already shown.
        if(progressDialog!=null && progressDialog.isShowing()){
            return;
        }
        
    	progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // A null message falls back to the please_wait string; any other message goes through
        // Utility.filter first.
        progressDialog.setMessage(message==null?context.getString(R.string.please_wait):Utility.filter(message));
        progressDialog.setCancelable(cancelable);
        
        // Any exception from show is swallowed, leaving the field set to a dialog that is not
        // showing; the next call then replaces it because isShowing is false.
        try{
        	progressDialog.show();
        }catch (Exception e) {
		}
    }
    
    public static synchronized void dismiss(){
        if(progressDialog!=null && progressDialog.isShowing()){
            try{
            	progressDialog.dismiss();
            }catch (Exception e) {
			}
        }
        
        // The field is cleared even when the dialog was not showing, so a failed show does not
        // leave a stale reference.
        progressDialog = null;
    }

    public static synchronized void dismissAlert(){
        if(alertDialog!=null && alertDialog.isShowing()){
            try{
	            alertDialog.dismiss();
	        }catch (Exception e) {
			}
	    }
	    
	    alertDialog = null;
    }
    
    /**
     * Any visible alert is replaced. Unlike the progress variant, there is no null-context check,
     * and an exception from show reaches the caller.
     */
    public static synchronized void showAlert(Context context, String message, boolean cancelable){
        if(alertDialog!=null && alertDialog.isShowing()){
            try{
	            alertDialog.dismiss();
	            alertDialog = null;
	        }catch (Exception e) {
			}
	    }
	    
	    // The OK button closes the alert and clears the field, so later calls see no current
	    // alert.
	    alertDialog = new AlertDialog.Builder(context).setCancelable(cancelable).setTitle(R.string.alert_dialog_title).setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
                alertDialog = null;
			}
		}).create();
	    alertDialog.show();
    }
    
    /**
     * Both buttons reach the callback after the field is cleared, so the callback may open a new
     * alert safely.
     */
    public static synchronized void showAlertWithClickEvent(Context context, int msg, boolean cancelable, boolean needToShowNegative, final OnDialogButtonClick buttonClick, int positiveResId, int negativeResId){
        if(alertDialog!=null && alertDialog.isShowing()){
            try{
	            alertDialog.dismiss();
	            alertDialog = null;
	        }catch (Exception e) {
			}
	    }
	    
	    Builder builder = new Builder(context).setCancelable(cancelable).setTitle(R.string.alert_dialog_title).setMessage(msg).setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
                alertDialog = null;
                
                if(buttonClick != null){
                	buttonClick.onDialogButtonClick(CLICK_OK);
                }
			}
		});
	    if(needToShowNegative){
	    	builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
	                alertDialog = null;

					if(buttonClick != null){
	                	buttonClick.onDialogButtonClick(CLICK_CANCEL);
	                }
				}
			});
		}
	    
	    alertDialog = builder.create();
	    alertDialog.show();
    }
    /**
     * An alertTitle of 0 selects the default alert title.
     */
    public static synchronized void showAlertWithClickEvent(Context context, int alertTitle, int msg, boolean cancelable, boolean needToShowNegative, final OnDialogButtonClick buttonClick, int positiveResId, int negativeResId){
        if(alertDialog!=null && alertDialog.isShowing()){
            try{
	            alertDialog.dismiss();
	            alertDialog = null;
	        }catch (Exception e) {
			}
	    }
	    
	    Builder builder = new Builder(context).setCancelable(cancelable).setTitle(R.string.alert_dialog_title).setMessage(msg).setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
                alertDialog = null;
                
                if(buttonClick != null){
                	buttonClick.onDialogButtonClick(CLICK_OK);
                }
			}
		});
	    // This overrides the default title already set on the builder, so a nonzero alertTitle
	    // wins.
	    if(alertTitle != 0){
	    	builder.setTitle(alertTitle);	
	    }else{
	    	builder.setTitle(R.string.alert_dialog_title);	
	    }
	    if(needToShowNegative){
	    	builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
	                alertDialog = null;

					if(buttonClick != null){
	                	buttonClick.onDialogButtonClick(CLICK_CANCEL);
	                }
				}
			});
		}
	    
	    alertDialog = builder.create();
	    // Here, unlike the other overloads, a failure in show is swallowed.
	    try {
	    	alertDialog.show();	
		} catch (Exception e) {
		}
	    
	    
    }
    
    /**
     * A customTheme of 0 keeps the builder's default theme, and a null alertTitle uses the default
     * title string.
     */
    public static synchronized void showAlertWithClickEvent(Context context, String alertTitle, String msg, boolean cancelable, boolean needToShowNegative, final OnDialogButtonClick buttonClick, int positiveResId, int negativeResId, int customTheme){
        if(alertDialog!=null && alertDialog.isShowing()){
            try{
	            alertDialog.dismiss();
	            alertDialog = null;
	        }catch (Exception e) {
			}
	    }
	    
	    Builder builder;
	    
	    if(customTheme != 0){
		    builder = new Builder(context, customTheme);	
	    }else{
	    	builder = new Builder(context);
	    }
	    if(alertTitle != null){
	    	builder.setTitle(alertTitle);	
	    }else{
	    	builder.setTitle(R.string.alert_dialog_title);	
	    }
	    builder.setCancelable(cancelable).setMessage(msg).setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
                alertDialog = null;
                
                if(buttonClick != null){
                	buttonClick.onDialogButtonClick(CLICK_OK);
                }
			}
		});
	   
	    if(needToShowNegative){
	    	builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
	                alertDialog = null;

					if(buttonClick != null){
	                	buttonClick.onDialogButtonClick(CLICK_CANCEL);
	                }
				}
			});
		}
	    
	    alertDialog = builder.create();
	    alertDialog.show();
    }

	/**
	 * Because the listener is attached to the dialog itself, it fires on every dismissal: either
	 * button, back or outside touch when cancelable, and also when a later alert call replaces
	 * this one.
	 */
	public static synchronized void showAlertWithClickEvent(Context context, String alertTitle, String msg, boolean cancelable, boolean needToShowNegative, final OnDialogButtonClick buttonClick, int positiveResId, int negativeResId, int customTheme, DialogInterface.OnDismissListener onDismissListener){
		if(alertDialog!=null && alertDialog.isShowing()){
			try{
				alertDialog.dismiss();
				alertDialog = null;
			}catch (Exception e) {
			}
		}

		Builder builder;

		if(customTheme != 0){
			builder = new Builder(context, customTheme);
		}else{
			builder = new Builder(context);
		}
		if(alertTitle != null){
			builder.setTitle(alertTitle);
		}else{
			builder.setTitle(R.string.alert_dialog_title);
		}
		builder.setCancelable(cancelable).setMessage(msg).setPositiveButton(positiveResId, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				alertDialog = null;

				if(buttonClick != null){
					buttonClick.onDialogButtonClick(CLICK_OK);
				}
			}
		});

		if(needToShowNegative){
			builder.setNegativeButton(negativeResId, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					alertDialog = null;

					if(buttonClick != null){
						buttonClick.onDialogButtonClick(CLICK_CANCEL);
					}
				}
			});
		}

		alertDialog = builder.create();
		// A null listener leaves the dialog without one, which matches the overload above.
		if(onDismissListener != null){
			alertDialog.setOnDismissListener(onDismissListener);
		}
		alertDialog.show();
	}
    
    /**
     * Reports only the spinner progress dialog; alerts and the custom dialog are not considered.
     */
    public static boolean isShown(){
        if(progressDialog!=null && progressDialog.isShowing()){
            return true;
        }
        
        return false;
    }

	public static synchronized void showAlertWithCancelButtonWithProgress(Activity activity, int msg, boolean cancelable, boolean needToShowNegative, int negativeResId){
		// Runs before the null check, so even a call with a null activity closes the previous
		// custom dialog.
		dismissCustomDialog();

		if(activity == null){
			return;
		}

		customDialog = new Dialog(activity);
		customDialog.setContentView(R.layout.dialog_progress_with_cancel);
		TextView txtTitle = customDialog.findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.app_name);
		// The title text is filled in but then hidden, so only the message and the optional cancel
		// control are visible.
		txtTitle.setVisibility(View.GONE);
		TextView txtMessage = customDialog.findViewById(R.id.txtMessage);
		txtMessage.setText(msg);
		TextView txtCancel = customDialog.findViewById(R.id.txtCancel);
		txtCancel.setText(negativeResId);
		// With needToShowNegative false, the cancel control is hidden and the dialog can only be
		// closed by dismissCustomDialog or, if cancelable, by back or outside touch.
		txtCancel.setVisibility(needToShowNegative?View.VISIBLE:View.GONE);
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel only closes the dialog and clears the field; no callback tells the caller
				// that it was pressed.
				dismissCustomDialog();
			}
		});

		customDialog.setCancelable(cancelable);
		customDialog.show();
	}

	public static void dismissCustomDialog(){
		if(customDialog!=null && customDialog.isShowing()){
			try{
				customDialog.dismiss();
			}catch (Exception e) {
			}
		}

		// Cleared whether or not the dialog was showing, so isCusomDialogShown returns false
		// afterwards.
		customDialog = null;
	}

	public static boolean isCusomDialogShown(){
		if(customDialog !=null && customDialog.isShowing()){
			return true;
		}

		return false;
	}

}
