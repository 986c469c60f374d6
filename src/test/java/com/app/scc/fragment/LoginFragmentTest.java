package com.app.scc.fragment;

import static org.junit.Assert.assertTrue;

import com.app.scc.AppTestBase;

import org.junit.Test;

public class LoginFragmentTest extends AppTestBase {

    @Test
    public void startShowsLoginAndSeedUserReachesAppointments() {
        startMain();
        assertTrue(current() instanceof LoginFragment);
        login();
        assertTrue(current() instanceof ManageAppointmentFragment);
    }
}
