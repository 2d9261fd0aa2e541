/*
 * Opens the account-opening screen against the test backend and waits for its exchange grid and
 * the first cell's name and logo. It then taps that cell and checks the web-page intent it starts,
 * including the URL under the server's address. Last, it feeds replies straight into onPost to
 * check the invalid-reply toast.
 */
package com.telrolia.app.activity;

import static com.telrolia.app.activity.Screens.awaitStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.telrolia.android.R;
import com.telrolia.app.TestBackend;
import com.telrolia.app.VolleyRequest;
import com.telrolia.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenAccountWenJiaoSuoActivityTest {

    /** The exchange grid with logos and names; a cell opens that exchange's account-opening page. */
    @Test
    public void openAccount() {
        BackendServer server = TestBackend.start(RuntimeEnvironment.getApplication());
        OpenAccountWenJiaoSuoActivity screen = Robolectric.buildActivity(OpenAccountWenJiaoSuoActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.grid_status);
        // The grid has no adapter until the reply is applied; the progress bar is expected to be
        // gone by then.
        TestBackend.await(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.open_account_progressbar).getVisibility());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("江澜文交所", ((TextView) cell.findViewById(R.id.item_choose_wenjiaosuo_name_text)).getText().toString());
        ImageView logo = (ImageView) cell.findViewById(R.id.item_choose_wenjiaosuo_logo_image);
        // The logo loads separately from the cell, so it is awaited on its own.
        TestBackend.await(() -> logo.getDrawable() != null);

        grid.performItemClick(cell, 0, 0);
        Intent page = awaitStarted(screen);
        assertEquals(YBK58WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(7, page.getIntExtra("FromType", 0));
        assertEquals("江澜文交所", page.getStringExtra("UserName"));
        assertEquals(server.url() + "/h5/openAccount/jlwjs.html", page.getStringExtra("url"));

        // A reply that is not the server's JSON, or lacks its code, gets the invalid-reply toast.
        VolleyRequest request = new VolleyRequest(Request.Method.POST, "x", null, null, null, screen, false);
        request.setRequestTag("openacuunt");
        for (String body : new String[]{"<html>维护中</html>", "{\"message\":\"维护中\"}"}) {
            // Clearing toasts first means each check sees the toast from that body, not from the
            // one before.
            ShadowToast.reset();
            screen.onPost(request, body);
            assertEquals(screen.getString(R.string.response_json_invalid), ShadowToast.getTextOfLatestToast());
        }
    }
}
