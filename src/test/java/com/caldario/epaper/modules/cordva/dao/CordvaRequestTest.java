package com.caldario.epaper.modules.cordva.dao;

import static org.junit.Assert.assertEquals;

import com.caldario.epaper.modules.msg.bean.WorkDetail;
import com.caldario.epaper.ui.TestLogin;
import com.caldario.mobilelib.i.RequestCallback;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/**
 * Checks that getUserWorkDetail turns the gateway's JSON reply into a WorkDetail handed to
 * success. It does this by serving the reply from a stub endpoint and waiting until the callback
 * stores a value.
 */
@RunWith(RobolectricTestRunner.class)
public class CordvaRequestTest {

    /** A work's detail from the back end comes back as the work's detail, with its name. */
    @Test
    public void theUserWorkDetailComesBackAsAWorkDetail() {
        StubServer.shared().reset();
        JsonObject detail = new JsonObject();
        detail.addProperty("workId", "w7000101");
        detail.addProperty("workName", "Unit 0 预习");
        // The endpoint answers with the two-field detail wrapped by StubServer.ok, whatever
        // parameters it receives.
        StubServer.shared().addEndpoint(StubServer.GATEWAY + "/v5/epaperwork/getUserWorkDetail",
                (server, params) -> StubServer.ok(detail));
        // Any of the three callbacks fills the slot, so the wait also ends on failure. In that
        // case the slot holds an error or a string, and the WorkDetail cast below fails the test.
        Object[] answer = new Object[1];
        CordvaRequest.getUserWorkDetail("w7000101", new RequestCallback() {
            @Override
            public void success(Object data) {
                answer[0] = data;
            }

            @Override
            public void failed(Object error) {
                answer[0] = error;
            }

            @Override
            public void failed(int code, Object error) {
                answer[0] = code + " " + error;
            }
        });
        // waitFor polls until the slot is no longer null, which lets the request's answer arrive
        // from another thread.
        TestLogin.waitFor(() -> answer[0]);
        assertEquals("Unit 0 预习", ((WorkDetail) answer[0]).getWorkName());
    }
}
