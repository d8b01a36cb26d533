/*
 * Checks the limits behind the service and comment screens, through the UI and the API. The price
 * and discount fields drop out-of-range input, and price later saves a service with no price. An
 * edit keeps only the pictures left in its list, a service with open requests cannot be removed,
 * and only the user's own replies can be removed. Each test signs in and lets the splash screen
 * store the categories before opening a screen. Rows are read through ServiceJobsTest.row and
 * rowText, which lay the list out first.
 */
package com.solbeTro.jobs;

import static com.solbeTro.jobs.ServiceJobsTest.row;
import static com.solbeTro.jobs.ServiceJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.AddEditServiceActivity;
import com.solbeTro.ui.activities.CommentsActivity;
import com.solbeTro.ui.activities.ServiceActivity;
import com.solbeTro.ui.activities.SplashActivity;
import com.solbeTro.ui.models.response.CategoryResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules the service and comment jobs rest on: price and discount ranges, the kept pictures, who may delete a comment. */
public class ServiceRulesTest extends AppTestBase {
    /**
     * Kept for the API calls that read back what a screen saved.
     */
    private String token;

    @Before
    public void signInWithCategories() throws Exception {
        token = signIn();
        // The add and edit screens fill their category fields from what the splash screen stored,
        // so it must finish before they start.
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
    }

    @Test
    public void priceAndDiscountKeepTheirRangesAndPriceLaterSendsNoPrice() throws Exception {
        AddEditServiceActivity add = start(AddEditServiceActivity.class);
        // With rb_price chosen, the price inputs are shown and the button needs a valid price.
        click(add, R.id.rb_price);
        // 0 and 10000000 leave the field empty while 9999999 is kept, so a price must lie between
        // 1 and 9999999.
        type(add, R.id.et_price, "0");
        assertEquals("", text(add, R.id.et_price));
        type(add, R.id.et_price, "10000000");
        assertEquals("", text(add, R.id.et_price));
        type(add, R.id.et_price, "9999999");
        assertEquals("9999999", text(add, R.id.et_price));
        // 101 is dropped and 100 is kept, so the discount can be at most 100.
        type(add, R.id.et_discount, "101");
        assertEquals("", text(add, R.id.et_discount));
        type(add, R.id.et_discount, "100");
        assertEquals("100", text(add, R.id.et_discount));
        Editable discount = ((EditText) add.findViewById(R.id.et_discount)).getText();
        // Replacing all of 100 with 7 in one edit is accepted, and deleting the last digit leaves
        // the field empty rather than refilled.
        discount.replace(0, 3, "7"); // the figure selected and typed over
        assertEquals("7", discount.toString());
        discount.delete(0, 1);
        assertEquals("", discount.toString());
        // With an empty price, the button stays disabled while a set price is chosen, even though
        // a description is given.
        type(add, R.id.et_price, "");
        type(add, R.id.et_description, "Curtain rail fitting");
        assertFalse(add.findViewById(R.id.btn_add_edit_service).isEnabled());

        // Choosing price later hides the price block and enables the button with the same empty
        // price.
        click(add, R.id.rb_price_later);
        assertEquals(View.GONE, add.findViewById(R.id.v_set_price).getVisibility());
        assertTrue(add.findViewById(R.id.btn_add_edit_service).isEnabled());
        click(add, R.id.btn_add_edit_service);
        waitUntil(add::isFinishing);
        JSONObject services = call("GET", "api/user/profile", token, null).getJSONObject("data");
        // The new service is the sixth entry of the profile's services list, index 5 after the
        // five seeded ones.
        int id = services.getJSONArray("services").getJSONObject(5).getInt("id");
        JSONObject base = call("GET", "api/service/" + id, token, null).getJSONObject("data").getJSONObject("base");
        // price_null marks a service without a price; with the discount field emptied earlier, the
        // stored discount is 0.
        assertTrue(base.getBoolean("price_null"));
        assertEquals(0, base.getDouble("discount_percetage"), 0);
    }

    @Test
    public void aPriceLaterServiceIsEditedWithoutAPriceAndATypelessCategoryLeavesOnBack() throws Exception {
        AddEditServiceActivity edit = start(AddEditServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddEditServiceActivity.class).putExtra("IS_EDIT_SERVICE", true).putExtra("SERVICE_ID", 3));
        waitUntil(() -> !text(edit, R.id.et_description).isEmpty());
        type(edit, R.id.et_description, "Curtains washed and hung back");
        assertTrue(edit.findViewById(R.id.btn_add_edit_service).isEnabled());
        click(edit, R.id.btn_add_edit_service);
        waitUntil(edit::isFinishing);
        JSONObject base = call("GET", "api/service/3", token, null).getJSONObject("data").getJSONObject("base");
        assertEquals("Curtains washed and hung back", base.getString("description"));

        // The stored categories are rewritten so the first category has no types; a fresh add
        // screen, which starts on the first category, must still finish on back.
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        ArrayList<CategoryResponse> categories = prefs.getCategories();
        categories.get(0).setChildren(new ArrayList<>());
        prefs.saveCategories(categories);
        AddEditServiceActivity add = start(AddEditServiceActivity.class);
        add.onBackPressed();
        assertTrue(add.isFinishing());
    }

    @Test
    public void detailsShowEachPriceCase() {
        // Service 2 has a per-item price and no discount, service 3 a price to be defined, and
        // service 4 a discounted price.
        ServiceActivity perItem = details(2);
        assertEquals("25000.0 IQD", text(perItem, R.id.tv_service_price));
        assertEquals("unit", text(perItem, R.id.tv_per_discount));
        assertEquals(View.GONE, perItem.findViewById(R.id.tv_discount).getVisibility());

        ServiceActivity later = details(3);
        assertEquals(later.getString(R.string.price_to_be_defined), text(later, R.id.tv_service_price));
        assertEquals(View.GONE, later.findViewById(R.id.tv_per_discount).getVisibility());

        ServiceActivity discounted = details(4);
        TextView price = discounted.findViewById(R.id.tv_service_price);
        assertEquals("60000.0 IQD", price.getText().toString());
        // STRIKE_THRU_TEXT_FLAG is one bit of the paint flags, so it is tested with a mask; the
        // discounted amount goes in tv_discount, 9000 below the struck-through price.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("51000.0 IQD", text(discounted, R.id.tv_discount));
        assertEquals(View.GONE, discounted.findViewById(R.id.tv_per_discount).getVisibility());
    }

    @Test
    public void editWithEveryPictureRemovedKeepsNoneAndBusyServiceIsNotDeleted() throws Exception {
        AddEditServiceActivity edit = start(AddEditServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddEditServiceActivity.class).putExtra("IS_EDIT_SERVICE", true).putExtra("SERVICE_ID", 4));
        RecyclerView pictures = edit.findViewById(R.id.rv_list);
        // The pictures arrive with the service from the server, so the test waits for both.
        waitUntil(() -> pictures.getAdapter().getItemCount() == 2);
        // Each removal moves the next picture up, so position 0 is removed twice, each time
        // confirmed through tv_action in mAlertDialog.
        for (int i = 0; i < 2; i++) {
            row(pictures, 0).findViewById(R.id.iv_remove).performClick();
            edit.mAlertDialog.findViewById(R.id.tv_action).performClick();
        }
        click(edit, R.id.btn_add_edit_service);
        waitUntil(edit::isFinishing);
        JSONObject saved = call("GET", "api/service/4", token, null).getJSONObject("data");
        // Saving an empty list removes every picture, while the base price stays 60000.
        assertEquals(0, saved.getJSONArray("galary").length());
        assertEquals(60000, saved.getJSONObject("base").getDouble("base_price"), 0);

        AddEditServiceActivity busy = start(AddEditServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddEditServiceActivity.class).putExtra("IS_EDIT_SERVICE", true).putExtra("SERVICE_ID", 1));
        waitUntil(() -> !text(busy, R.id.et_description).isEmpty());
        click(busy, R.id.tv_remove_service);
        busy.mAlertDialog.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> busy.findViewById(R.id.tv_remove_service).getVisibility() == View.VISIBLE);
        assertEquals("This service has open requests and cannot be removed.", lastToast());
        assertFalse(busy.isFinishing());
        assertEquals(200, call("GET", "api/service/1", token, null).getJSONObject("meta").getInt("statusNumber"));
    }

    @Test
    public void onlyOwnRepliesOfferRemovalAndRemovingReloadsTheComments() throws Exception {
        // Service 1's comments screen lists three top-level comments, each with a nested list of
        // replies.
        CommentsActivity comments = start(CommentsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommentsActivity.class).putExtra("SERVICE_ID", 1));
        RecyclerView list = comments.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The second reply in row 2 belongs to someone else, and its menu offers a report entry.
        RecyclerView others = row(list, 2).findViewById(R.id.rv_list);
        row(others, 1).findViewById(R.id.iv_menu).performClick();
        assertNotNull(latestPopup().findViewById(R.id.cv_report));
        // Row 1's first reply is the user's own; its menu offers cv_remove, which asks before
        // removing.
        RecyclerView own = row(list, 1).findViewById(R.id.rv_list);
        assertEquals("Up to two metres of pipe is included, more is charged as extra fees.", rowText(own, 0, R.id.tv_comment));
        row(own, 0).findViewById(R.id.iv_menu).performClick();
        latestPopup().findViewById(R.id.cv_remove).performClick();
        comments.mAlertDialog.findViewById(R.id.tv_action).performClick();
        // The wait checks for an adapter first, because the list can be without one while the
        // comments reload; it ends when row 1 has no replies left.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && ((RecyclerView) row(list, 1).findViewById(R.id.rv_list)).getAdapter().getItemCount() == 0);
        // The removed reply is comment 5, which the server now answers with 404.
        assertEquals(404, call("GET", "api/service-comment/5", token, null).getJSONObject("meta").getInt("statusNumber"));
    }

    private ServiceActivity details(int id) {
        ServiceActivity details = start(ServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServiceActivity.class).putExtra("SERVICE_DETAILS", id));
        // An empty title means the details have not loaded yet.
        waitUntil(() -> !text(details, R.id.tv_service_title).isEmpty());
        return details;
    }

    private static View latestPopup() {
        // Returns the content of the most recently shown popup, which is the menu just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }
}
