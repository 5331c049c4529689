/*
 * Opens Due Bills from home after storing a SAP code, then checks the listed bills and their
 * total. With no SAP code, no due-list request is sent, and with the server stopped, a not-found
 * toast appears.
 */
package net.dorsatro.fci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.dorsatro.R;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Due bills of the SAP code the login stored. */
public class DueBillsTest extends FciTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void dueBillsListedWithTotal() {
        Global.setSapCode("SAP7");
        MainActivity home = home("Due Bills");
        View screen = current(home).getView();
        RecyclerView bills = screen.findViewById(R.id.recyclerView);
        waitUntil(() -> bills.getAdapter().getItemCount() == 2);
        // The total of 1750.5 is the sale row's 1500.5 plus 250 still due on the service row.
        assertEquals("\u20b9 1750.5", text(screen, R.id.tvTotalAmount));
        View sale = row(bills, 0);
        assertEquals("24P/0001", text(sale, R.id.tvInvoiceNo));
        assertEquals("Invoice (Sale)", text(sale, R.id.tvInvoiceServiceType));
        assertEquals("\u20b9 1500.5", text(sale, R.id.tvAmount));
        // The due amount is the invoice amount minus what was received: 2000.0 - 499.5 = 1500.5.
        assertEquals("2000.0", text(sale, R.id.tvInvoiceAmount));
        assertEquals("499.5", text(sale, R.id.tvReceivedAmount));
        assertEquals("Invoice (Service)", text(row(bills, 1), R.id.tvInvoiceServiceType));
    }

    @Test
    public void dueBillsErrors() {
        Global.setSapCode(null);
        home("Due Bills");
        assertTrue(server.log().stream().noneMatch(request -> request.contains("GetDueList")));

        Global.setSapCode("SAP7");
        // With the server stopped the request fails, and the failure is shown with the
        // data_not_found text.
        server.stop();
        MainActivity home = home("Due Bills");
        waitUntil(() -> home.getString(R.string.data_not_found).equals(ShadowToast.getTextOfLatestToast()));
    }
}
