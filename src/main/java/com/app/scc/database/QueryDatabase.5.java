package com.app.scc.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.app.scc.enums.MyEnum;
import com.app.scc.interfaces.KeyInterface;
import com.app.scc.model.ClsEquipment;
import com.app.scc.model.ClsJobParts;
import com.app.scc.model.ClsJobPartsList;
import com.app.scc.model.ClsJobPartsOrder;
import com.app.scc.model.ClsScheduleAppointment;
import com.app.scc.prefs.PreferenceData;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

public class QueryDatabase implements DatabaseTables, KeyInterface {


	public synchronized ClsEquipment getEquipmentDetailsData(String id) {
		ClsEquipment eqpData = null;
		if (id == null) {
			return null;
		}

		String sql = " select CustomerEquipments.ApplianceTypeId,CustomerEquipments.CustomerEquipmentId,"
				+ "CustomerEquipments.BrandId,CustomerEquipments.Model,"
				+ "CustomerEquipments.Serial,CustomerEquipments.PurchaseDate,CustomerEquipments.ExpiresDate,"
				+ "CustomerEquipments.Dealer,CustomerEquipments.Attachment,CustomerEquipments.MFG,"
				+ "CustomerEquipments.Location,CustomerEquipments.FilterType,CustomerEquipments.Size,"
				+ "CustomerEquipments.Quantity,CustomerEquipments.HasESA,CustomerEquipments.ESARefNo,"
				+ "CustomerEquipments.Notes,"
				// TypeId
				+ "CustomerEquipments.TypeId,"
				// ApplianceTypeId
				+ "CustomerEquipments.ApplianceTypeId,"
				// BrandId
				+ "CustomerEquipments.BrandId,"
				+ "CustomerEquipments.AttachmentUrl, "
				+ "(select ApplianceTypes.Name from ApplianceTypes where ApplianceTypes.ApplianceTypeId = "
				+ "CustomerEquipments.ApplianceTypeId) as ApplianceType, "
				+ "(select Brands.Name from Brands where Brands.BrandId = CustomerEquipments.BrandId) as Brand"
				+ " from CustomerEquipments where CustomerEquipments.CustomerEquipmentId =?;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[] { id });

		if (cur.moveToFirst()) {
			eqpData = new ClsEquipment();
			eqpData.set_id(0);
			eqpData.setTypeId(cur.getString(cur.getColumnIndex("TypeId")));
			eqpData.setTypeName(MyEnum.getEqpType(eqpData.getTypeId()));
			eqpData.setApplianceType(cur.getString(cur
					.getColumnIndex("ApplianceType")));
			eqpData.setApplianceTypeId(cur.getString(cur
					.getColumnIndex("ApplianceTypeId")));
			eqpData.setBrand(cur.getString(cur.getColumnIndex("Brand")));
			eqpData.setBrandId(cur.getString(cur
					.getColumnIndex("BrandId")));
			eqpData.setModel(cur.getString(cur
					.getColumnIndex("Model")).toUpperCase());
			eqpData.setSerial(cur.getString(
					cur.getColumnIndex("Serial")).toUpperCase());
			eqpData.setPurchase(cur.getString(cur
					.getColumnIndex("PurchaseDate")));
			eqpData.setCustEquipId(cur.getString(cur
					.getColumnIndex("CustomerEquipmentId")));
			eqpData.setExpires(cur.getString(cur
					.getColumnIndex("ExpiresDate")));
			eqpData.setDealer(cur.getString(cur
					.getColumnIndex("Dealer")));
			eqpData.setAttachment(cur.getString(cur
					.getColumnIndex("Attachment")));
			eqpData.setAttachmentUrl(cur.getString(cur
					.getColumnIndex("AttachmentUrl")));
			eqpData.setMfg(cur.getString(cur.getColumnIndex("MFG")));
			eqpData.setLocation(cur.getString(cur
					.getColumnIndex("Location")));
			eqpData.setFilterType(cur.getString(cur
					.getColumnIndex("FilterType")));
			eqpData.setSize(cur.getString(cur.getColumnIndex("Size")));
			eqpData.setQuantity(cur.getString(cur
					.getColumnIndex("Quantity")));
			eqpData.setHasESA(getBoolean(cur, "HasESA"));
			eqpData.setEsaRefNo(cur.getString(cur
					.getColumnIndex("ESARefNo")));
			eqpData.setNote(cur.getString(cur.getColumnIndex("Notes")));
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return eqpData;
	}

	/*-------------------------------schedule appointment----------------*/

	public synchronized ArrayList<ClsScheduleAppointment> getScheduleAppointmentData(String id) {
		ArrayList<ClsScheduleAppointment> list = new ArrayList<ClsScheduleAppointment>();
		if (id == null)
			return list;

		String sql = "select * , (SELECT Users.Name from Users where Users.UserId = JobAppointments.TechnicianId) "
				+ "as Name from JobAppointments where JobId =? ORDER BY JobAppointmentRefNo";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[] { id });
		if (cur.moveToFirst()) {
			do {
				ClsScheduleAppointment obj = new ClsScheduleAppointment();
				obj.set_id(cur.getInt(cur.getColumnIndex("_id")));
				obj.setDate(cur.getString(cur
						.getColumnIndex("AppointmentDate")));
				obj.setTime(cur.getString(cur
						.getColumnIndex("ApptTimeframe")));
				obj.setTech(cur.getString(cur.getColumnIndex("Name")));
				obj.setCount(cur.getString(cur
						.getColumnIndex("JobCount")));
				obj.setNote(cur.getString(cur.getColumnIndex("Notes")));
				obj.setJobRefNo(cur.getString(cur
						.getColumnIndex("JobAppointmentRefNo")));
				obj.setQuasi(getBoolean(cur, "IsQuasiAppointment"));
				obj.setTimeFrameRequest(cur.getString(cur
						.getColumnIndex("ApptTimeframeRequest")));
				obj.setDesc(cur.getString(cur.getColumnIndex("ReportDescription")));
				list.add(obj);
			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return list;
	}

	/*---------------------part order data-------------*/

	public synchronized ArrayList<ClsJobPartsOrder> getJobPartsOrderData(String id, int flag) {
		ArrayList<ClsJobPartsOrder> jobPartOrderList = new ArrayList<ClsJobPartsOrder>();
		if (id == null)
			return jobPartOrderList;

		String sql = getJobPartOrderDataQuery();
		DBAdapter.getDBAdapter().openDatabase();

		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql,new String[] { id });
		if (cur.moveToFirst()) {
			do {
				ClsJobPartsOrder clsJobPartsOrder = new ClsJobPartsOrder();
				clsJobPartsOrder.set_id(cur.getInt(cur.getColumnIndex("_id")));
				String partOrderQueueId = cur.getString(cur.getColumnIndex("PartOrderQueueId"));
				clsJobPartsOrder.setPartOderQueueId(partOrderQueueId);
				clsJobPartsOrder.setHoldLocation(cur.getString(cur.getColumnIndex("HoldLocation")));
				clsJobPartsOrder.setOldHoldLocation(cur.getString(cur.getColumnIndex("PreviousHoldLocation")));
				clsJobPartsOrder.setIsConfirm(getBoolean(cur,"IsConfirm"));

				clsJobPartsOrder.setPartNo(cur.getString(cur.getColumnIndex("PartNumber")));
				clsJobPartsOrder.setPrice(cur.getString(cur.getColumnIndex("Retail")));
				clsJobPartsOrder.setQty(cur.getString(cur.getColumnIndex("OrderQuantity")));
				clsJobPartsOrder.setStatus(cur.getString(cur.getColumnIndex("OrderStatus")));
				clsJobPartsOrder.setDesc(cur.getString(cur.getColumnIndex("Description")));
				boolean isreceived = getBoolean(cur, "IsReceived");
				clsJobPartsOrder.setReceived(isreceived);
				// 1: fill the checked state, 2: fill the gray state
				if(flag == 1) {
					if (QueryDatabase.getInstance().checkPartListExists(partOrderQueueId)) {
						boolean isChecked = QueryDatabase.getInstance().getPartCheckedFromPartOrderQueue(partOrderQueueId, "IsChecked");
						clsJobPartsOrder.setChecked(isChecked);
					} else {
						clsJobPartsOrder.setChecked(false);
						ContentValues values = new ContentValues();
						values.put("PartIdPartOrderQueueId", partOrderQueueId);
						values.put("IsFrom", "partOrderQueue");
						values.put("IsChecked", false);
						values.put("IsGray", !isreceived);
						QueryDatabase.getInstance().insertToPartListCheckTablet(values);
					}


				}else if(flag == 2){

					if (QueryDatabase.getInstance().checkPartListExists(partOrderQueueId)) {
						boolean isGrayFlag = QueryDatabase.getInstance().getPartCheckedFromPartOrderQueue(partOrderQueueId, "IsGray");
						clsJobPartsOrder.setGray(!isreceived || isGrayFlag);

					} else {
						clsJobPartsOrder.setGray(!isreceived);
						ContentValues values = new ContentValues();
						values.put("PartIdPartOrderQueueId", partOrderQueueId);
						values.put("IsFrom", "partOrderQueue");
						values.put("IsChecked", false);
						values.put("IsGray", !isreceived);
						QueryDatabase.getInstance().insertToPartListCheckTablet(values);
					}
				}

				jobPartOrderList.add(clsJobPartsOrder);

			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return jobPartOrderList;
	}



    public synchronized int getJobPartsOrderDataCount(String id) {
        if (id == null)
            return 0;
        String sql = getJobPartOrderDataQuery();
        openDb();
        Cursor cursor = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});
        int count = cursor.getCount();
        cursor.close();
        closeDb();
        return count;
    }


    private String getJobPartOrderDataQuery() {
        return "select _id,PartOrderQueueId,PreviousHoldLocation,PartNumber,OrderQuantity,Retail,OrderStatus,HoldLocation" + " , "
                + "IsConfirm" + " , "
                + "IsReceived" + " , "
                + "Description"
                +" from PartOrdersQueue where JobId =? AND IsDeleted <>1 ORDER BY PartNumber";
    }



	public synchronized String[] getReportFromJobAppointment(String id){
		String[] data={"","","","","",};
		if(id==null)
			return data;

		String sql=" SELECT ReportDescription,JobStartTime,JobEndTime, Case when ifnull("
				+ "JobAppointments.Status,0) = '20' "
				+ "then JobAppointments.Status else ( SELECT Jobs.Status"
				+ " FROM Jobs WHERE JobId = JobAppointments.JobId) end AS Status,"
				+ "( SELECT Jobs.NextJobCount FROM Jobs"
				+ " WHERE JobId = JobAppointments.JobId )AS NextJobCount "
				+ "FROM JobAppointments WHERE JobAppointmentId =?;";

		Utility.log("Query  : " + sql);
		if(id==null)
			return data;
		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});

		if(cur.moveToFirst()){

			data[0]= cur.getString(cur.getColumnIndex("ReportDescription"));
			data[1]= cur.getString(cur.getColumnIndex("JobStartTime"));
			data[2]= cur.getString(cur.getColumnIndex("JobEndTime"));
			data[3]= cur.getString(cur.getColumnIndex("Status"));
			data[4]= cur.getString(cur.getColumnIndex("NextJobCount"));
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return data;
	}

	public synchronized boolean getReportFromJobAppointmentIsNotNull(String id){
		if(id==null)
			return false;
		String []arr={"","","",""};
		boolean ans = false;
		String sql = " SELECT ReportDescription"
				+ ",JobStartTime"
				+ ",JobEndTime"
				+ ", Case when IfNULL("
				+ "JobAppointments.Status,0) = '20' "
				+ "then JobAppointments.Status else (SELECT Jobs.Status"
				+ " FROM Jobs WHERE JobId = "
				+ "JobAppointments.JobId) end AS Status"
				+ " FROM JobAppointments WHERE JobAppointmentId"
				+ " =?;";


		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});

		if(cur.moveToFirst()){
			cur.getString(cur.getColumnIndex("Status"));
			if(Utility.isNotEmpty(cur.getString(cur.getColumnIndex("ReportDescription")))
					&& Utility.isNotEmpty(cur.getString(cur.getColumnIndex("JobStartTime")))
					&& Utility.isNotEmpty(cur.getString(cur.getColumnIndex("JobEndTime")))){
				ans = true;
			}else {
				ans = false;
			}
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return ans;
	}

	public synchronized String[] getEmailAndPassword(String id){
		String[] data={"",""};
		if(id==null)
			return data;

		String sql=" SELECT Email,"
				+ "Password"
				+" FROM Users WHERE "
				+ "UserId =?;";

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[]{id});

		if(cur.moveToFirst()){

			data[0]= cur.getString(cur.getColumnIndex("Email"));
			data[1]= cur.getString(cur.getColumnIndex("Password"));
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return data;
	}




	/*-------------------------------schedule appointment----------------*/



	/*-------------------------------JobAppointment Report----------------*/

	public synchronized void updateJobReportDataToJobAppointment(String id, String report, String startTime ,
														String endTime, String status){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("ReportDescription", report);
		val.put("JobStartTime", startTime);
		val.put("JobEndTime", endTime);

		if(Utility.isNotEmpty(status)){
			val.put("Status", status);
		}

		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));


		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}



	public synchronized void updateServicePerformedDataToJobAppointment( ContentValues val){

		// insert case
		if(!checkIdExists("JobServicePerformed",
						"ServicePerformedId",
						val.getAsString("ServicePerformedId"))){
			DBAdapter.getDBAdapter().openDatabase();
			DBAdapter.getDBAdapter().getDatabase().insert("JobServicePerformed", null, val);
			DBAdapter.getDBAdapter().closeDatabase();

		}
		// update case
		else {
			DBAdapter.getDBAdapter().openDatabase();
			DBAdapter.getDBAdapter()
					.getDatabase()
					.update("JobServicePerformed",
							val,
							"ServicePerformedId =?",
							new String[]{val.getAsString("ServicePerformedId")});
			DBAdapter.getDBAdapter().closeDatabase();
		}

	}


	public synchronized void updateJobReportStartTimeToJobAppointment(String id, String startTime){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("JobStartTime", startTime);
		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	public synchronized void updateJobReportEndTimeToJobAppointment(String id, String endTime){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("JobEndTime", endTime);
		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}

	public synchronized void updateJobReportEndTimeReportDescAndStatusToJobAppointment(String id, String endTime,
													   String report, String status){

		if(id==null)
			return;

		ContentValues val=new ContentValues();
		val.put("JobEndTime", endTime);
		val.put("ReportDescription", report);
		val.put("Status", status);
		val.put("is_sync2", false);
		String sync = Utility.getCurrentSyncDateTime();
		val.put("ModifiedBy", PreferenceData.getUserId());
		val.put("ModifiedDate", Utility.getCurrentSyncDateTime());
		val.put("sync_date", sync);
		val.put("sync_date_millis",
				Utility.getCurrentSyncMillis(sync));

		DBAdapter.getDBAdapter().openDatabase();
		DBAdapter.getDBAdapter()
				.getDatabase()
				.update("JobAppointments",
						val,
						"JobAppointmentId =?",
						new String[] { String
								.valueOf(id) });
		DBAdapter.getDBAdapter().closeDatabase();
	}



	/*-------------------------------JobAppointment Report----------------*/

	public synchronized long addReceivedPayment(ContentValues val) {
		val.put("is_sync", false);
		val.put("sync_date", Utility.getCurrentSyncDateTime());
		val.put("sync_date_millis",
				System.currentTimeMillis());

		DBAdapter.getDBAdapter().openDatabase();
		long jobPartId = DBAdapter.getDBAdapter().getDatabase().insert(
				"ReceivedPayments", null, val);
		DBAdapter.getDBAdapter().closeDatabase();
		return jobPartId;
	}

	// ----------------------------------Parts Data Fetch Starts Here-----------------------------//

	public synchronized ArrayList<ClsJobParts> getJobPartsData(String id) {
		ArrayList<ClsJobParts> jobPartList = new ArrayList<ClsJobParts>();
		if (id == null)
			return jobPartList;

		String sql = getJobPartQuery(id);

		DBAdapter.getDBAdapter().openDatabase();

		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, null);

		ClsJobParts clsJobParts;
		if (cur.moveToFirst()) {
			do {
				clsJobParts = new ClsJobParts();
				clsJobParts.set_id(0);
				clsJobParts.setLocation(cur.getString(cur
						.getColumnIndex("Location")));
				clsJobParts.setPartNo(cur.getString(cur
						.getColumnIndex("PartNumber")));
				clsJobParts.setJobPartNo(cur.getString(cur
						.getColumnIndex("jobPartNumber")));
				clsJobParts.setQty(cur.getString(cur
						.getColumnIndex("Qty")));
				clsJobParts.setJobPartId(cur.getString(cur
						.getColumnIndex("JobPartId")));
				clsJobParts.setPartLocId(cur.getString(cur
						.getColumnIndex("PartLocationId")));
				clsJobParts.setPrice(Utility.filterNumber((cur.getDouble(cur
						.getColumnIndex("Retail")))));
				jobPartList.add(clsJobParts);
			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return jobPartList;
	}

	public synchronized ArrayList<ClsJobPartsList> getJobPartList(String id, boolean isShowOutofStock) {
		ArrayList<ClsJobPartsList> clsJobPartList = new ArrayList<ClsJobPartsList>();
		if (id == null)
			return clsJobPartList;

		String sql = "";
		if (isShowOutofStock) {
			sql = " SELECT m.PartLocationId, "
					+ "p.PartNumber AS PartNumber, "
					+ "IfNULL(m.QuantityInstock,0) AS QuantityInstock, "
					+ "p.Cost as Cost, "
					+ "p.Retail as Retail, "
					+ "p.Description as Description, "
					+ "m.LocationId FROM PartLocations as m"
					+ " INNER JOIN Parts p ON "
					+ "p.PartId = m.PartId"
					+ " where m.LocationId = ?"
					+ " and p.IsActive = 1";
		} else {
			sql = " SELECT m.PartLocationId, "
					+ "p.PartNumber AS PartNumber, "
					+ "IfNULL(m.QuantityInstock,0) AS QuantityInstock, "
					+ "p.Cost as Cost, "
					+ "p.Retail as Retail, "
					+ "p.Description as Description, "
					+ "m.LocationId FROM PartLocations as m"
					+ " INNER JOIN Parts p ON "
					+ "p.PartId = m.PartId"
					+ " where m.QuantityInstock > 0"
					+ " and m.LocationId = ?"
					+ " and p.IsActive = 1";
		}

		DBAdapter.getDBAdapter().openDatabase();
		Cursor cur = DBAdapter.getDBAdapter().getDatabase().rawQuery(sql, new String[] { id });

		ClsJobPartsList clsJobPartsList;
		if (cur.moveToFirst()) {
			do {
				clsJobPartsList = new ClsJobPartsList();
				clsJobPartsList.setPartLocationId(cur.getString(cur.getColumnIndex("PartLocationId")));
				clsJobPartsList.setPartNumber(cur.getString(cur.getColumnIndex("PartNumber")));
				clsJobPartsList.setQuantityInStock(cur.getInt(cur.getColumnIndex("QuantityInstock")));
				clsJobPartsList.setCost(cur.getDouble(cur.getColumnIndex("Cost")));
				clsJobPartsList.setRetail(cur.getDouble(cur.getColumnIndex("Retail")));
				clsJobPartsList.setDescription(cur.getString(cur.getColumnIndex("Description")));
				clsJobPartsList.setLocationId(cur.getString(cur.getColumnIndex("LocationId")));
				clsJobPartList.add(clsJobPartsList);
			} while (cur.moveToNext());
		}
		cur.close();
		DBAdapter.getDBAdapter().closeDatabase();
		return clsJobPartList;
	}
}
