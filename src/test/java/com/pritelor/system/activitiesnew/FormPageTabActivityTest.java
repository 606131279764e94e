/*
 * Robolectric tests that open FormPageTabActivity for proposal 101 (and once for 102) and walk its
 * ViewPager of FormPageFragment pages. They read and edit the field widgets found in each page's
 * view tree, then check the values that come back through the request helpers inherited from
 * ServiceTestSupport. Each page's list is expected to hold two rows: child 0 is the section body
 * and child 1 is the footer with the save, submit and report buttons. Every form is opened through
 * openForm, and every asynchronous load or save is awaited with waitUntil rather than assumed
 * done. Fields are matched by class plus a small numeric view id, by exact visible text, or in
 * depth-first order.
 */
package com.pritelor.system.activitiesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.pritelor.system.R;
import com.pritelor.system.ServiceTestSupport;
import com.pritelor.system.activities.FormPageFragment;
import com.pritelor.system.customwidgets.ComparisonFormData;
import com.pritelor.system.customwidgets.ComparisonFormFooterData;
import com.pritelor.system.dto.FormData;
import com.pritelor.system.dto.FormDataItems;
import com.pritelor.system.utils.AppCacheManager;
import com.pritelor.system.utils.CustomAlertDialog;
import com.pritelor.system.utils.ObjectConversion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A tall screen, so that a section's body and its footer row are both laid out in the list.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class FormPageTabActivityTest extends ServiceTestSupport {

    /**
     * Exact text of the links in section 2 that open the meter dialogs; in depth-first order,
     * index 0 is the water link and index 1 the electricity link.
     */
    private static final String METERS_LINK = "عدد العدادات";

    @Test
    public void opensFormWithStoredValuesAndSwipesToNextSection() throws Exception {
        FormPageTabActivity form = openForm("101");
        // openForm has already waited for both rows of page 0, so child 0 is laid out here.
        View body = body(form, 0);
        assertEquals("Khalid Al-Otaibi", find(body, EditText.class, 0).getText().toString());
        assertEquals("Villa", find(body, Spinner.class, 2).getSelectedItem());
        assertEquals(5, find(body, SeekBar.class, 3).getProgress());

        // The pager builds page 1 only after this switch, so showsRows must wait before body(form,
        // 1) can be read.
        form.getViewPager().setCurrentItem(1);
        showsRows(form, 1, 2);
        assertTrue(find(body(form, 1), CheckBox.class, 0).isChecked());
        assertTrue(find(body(form, 1), Switch.class, 2).isChecked());

        // Another proposal's form loads its own values, not the sections seen before.
        FormPageTabActivity other = openForm("102");
        // An empty first field shows that proposal 102's page does not reuse proposal 101's
        // values.
        assertEquals("", find(body(other, 0), EditText.class, 0).getText().toString());
    }

    @Test
    public void sectionWithoutFieldsShowsNoContent() throws Exception {
        FormPageTabActivity form = openForm("101");
        // Index 8 is the ninth section, which yields one row only; its child 0 carries the
        // placeholder text.
        form.getViewPager().setCurrentItem(8);
        showsRows(form, 8, 1);
        assertNotNull(findText(body(form, 8), "No Content"));
    }

    @Test
    public void savesSectionThenOpensNextAndReloadsSavedValues() throws Exception {
        FormPageTabActivity form = openForm("101");
        View body = body(form, 0);
        find(body, EditText.class, 0).setText("Fahad Al-Qahtani");
        find(body, EditText.class, 1).setText("Corner villa");
        // Position 2 comes back below as "Land", so the spinner's item text is stored, not its
        // position.
        find(body, Spinner.class, 2).setSelection(2);
        find(body, SeekBar.class, 3).setProgress(40);
        save(form, 0);

        // The confirmation is searched in the whole window because it is not part of the page's
        // list.
        assertNotNull(findText(form.getWindow().getDecorView(), "Saved !!"));
        assertEquals(1, form.getViewPager().getCurrentItem());
        Map<String, String> stored = stored("1");
        assertEquals("Fahad Al-Qahtani", stored.get("1_1"));
        assertEquals("Corner villa", stored.get("1_2"));
        assertEquals("Land", stored.get("1_3"));
        // The seek bar's progress of 40 is stored as the string "40"; field ids follow the pattern
        // section_position, here 1_1 to 1_4.
        assertEquals("40", stored.get("1_4"));

        // A freshly built activity has no old widgets, so these values can only come from what the
        // save stored.
        View reloaded = body(openForm("101"), 0);
        assertEquals("Fahad Al-Qahtani", find(reloaded, EditText.class, 0).getText().toString());
        assertEquals(40, find(reloaded, SeekBar.class, 3).getProgress());
    }

    @Test
    public void setsCheckBoxesSwitchCommentAndCount() throws Exception {
        FormPageTabActivity form = openForm("101");
        form.getViewPager().setCurrentItem(1);
        showsRows(form, 1, 2);
        // Checks the tint used for the enabled state; the 0 fallback would make the comparison
        // fail if no tint were set.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDark), find(body(form, 1), CheckBox.class, 0)
                .getButtonTintList().getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        find(body(form, 1), CheckBox.class, 0).setChecked(false);
        find(body(form, 1), CheckBox.class, 1).setChecked(true);
        find(body(form, 1), Switch.class, 2).setChecked(false);
        save(form, 1);

        // A successful save moved the pager to index 2, whose rows must load before the body is
        // read.
        showsRows(form, 2, 2);
        View section3 = body(form, 2);
        find(section3, CheckBox.class, 0).setChecked(true);
        find(section3, EditText.class, 0).setText("Wide cracks");
        Spinner count = find(section3, Spinner.class, 1);
        // The count spinner stays hidden until the second check box in section 3 is checked.
        assertFalse(count.isShown());
        find(section3, CheckBox.class, 1).setChecked(true);
        assertTrue(count.isShown());
        // Position 2 shows up as 3 in the report.
        count.setSelection(2);
        save(form, 2);

        Map<String, String> section2 = stored("2");
        // Unchecked boxes and switches are stored as "0", checked ones as "on".
        assertEquals("0", section2.get("2_1"));
        assertEquals("on", section2.get("2_2"));
        assertEquals("0", section2.get("2_3"));
        Map<String, String> section3Stored = stored("3");
        assertEquals("on", section3Stored.get("3_1"));
        assertEquals("on", section3Stored.get("3_2"));
        // The HTML report lists each field name next to its value in adjacent table cells.
        String report = post(SERVICE + "report/report/1/101", "");
        assertTrue(report.contains("<td>input_3_5</td><td>Wide cracks</td>"));
        assertTrue(report.contains("<td>input_id_3_6</td><td>3</td>"));
    }

    @Test
    public void sectionSevenShowsProductOfFirstTwoCells() throws Exception {
        FormPageTabActivity form = openForm("101");
        // Index 6 is the seventh section, whose derived cells recompute as their inputs are typed.
        form.getViewPager().setCurrentItem(6);
        showsRows(form, 6, 2);
        View body = body(form, 6);
        assertEquals("600", find(body, EditText.class, 3).getText().toString());
        typeInto(find(body, EditText.class, 1), "40");
        // The stored 600 becomes 800.0 once 40 is typed, so the other factor is 20; computed
        // results carry a ".0" suffix, unlike the loaded "600".
        assertEquals("800.0", find(body, EditText.class, 3).getText().toString());
        typeInto(find(body, EditText.class, 5), "2000");
        assertEquals("900000.0", find(body, EditText.class, 6).getText().toString());
        // The computed cell is disabled, so only the calculation writes it.
        assertFalse(find(body, EditText.class, 6).isEnabled());
    }

    @Test
    public void metersDialogsLoadChangeAndSaveMeters() throws Exception {
        FormPageTabActivity form = openForm("101");
        form.getViewPager().setCurrentItem(1);
        showsRows(form, 1, 2);
        List<TextView> links = findAllText(body(form, 1), METERS_LINK);

        // openMeters waits until the dialog shows the stored numbers in this order.
        CustomAlertDialog water = openMeters(links.get(0), "W-1001", "W-1002");
        ((Spinner) water.findViewById(R.id.counter)).setSelection(3);
        // Requiring the first field to be empty shows that the fields are rebuilt, not kept with
        // the old W-1001.
        waitUntil(() -> inputs(water).size() == 3 && inputs(water).get(0).getText().length() == 0);
        inputs(water).get(0).setText("W-1");
        inputs(water).get(1).setText("W-2");
        inputs(water).get(2).setText("W-3");
        water.findViewById(R.id.save).performClick();
        // The save is checked by polling the water meters for the proposal until the count reads
        // 3.
        waitUntil(() -> post(SERVICE + "water_pop", "proposal_id=101").contains("\"count\": \"3\""));
        assertFalse(water.isShowing());
        // Reopening from the same link must now show the three new numbers.
        openMeters(links.get(0), "W-1", "W-2", "W-3");

        CustomAlertDialog electricity = openMeters(links.get(1), "E-5001");
        inputs(electricity).get(0).setText("E-7");
        electricity.findViewById(R.id.save).performClick();
        waitUntil(() -> post(SERVICE + "electricity_pop", "proposal_id=101").contains("[\"E-7\"]"));
    }

    @Test
    public void metersDialogSendsOnlyShownFieldsAndReportsFailedSave() throws Exception {
        FormPageTabActivity form = openForm("101");
        form.getViewPager().setCurrentItem(1);
        showsRows(form, 1, 2);
        List<TextView> links = findAllText(body(form, 1), METERS_LINK);

        // Fields walked before the count is lowered are not sent with the save.
        CustomAlertDialog water = openMeters(links.get(0), "W-1001", "W-1002");
        // Walks the two existing fields before the count is lowered to one, so the save below must
        // still send a count of 1.
        water.findAllElements(water.container);
        ((Spinner) water.findViewById(R.id.counter)).setSelection(1);
        waitUntil(() -> inputs(water).size() == 1);
        water.findViewById(R.id.save).performClick();
        waitUntil(() -> post(SERVICE + "water_pop", "proposal_id=101").contains("\"count\": \"1\""));

        CustomAlertDialog electricity = openMeters(links.get(1), "E-5001");
        // The toast check below expects the next save_electric call to fail after this request.
        post(SERVICE + "__fail", "endpoint=save_electric");
        electricity.findViewById(R.id.save).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(app.getString(R.string.ERR_NETWORK_CONN_CANT_RETRIEVE_DATA)));
    }

    @Test
    public void comparisonsPageEditsAddsDeletesAndSaves() throws Exception {
        // comparisonsPage opens the tenth section, index 9, and waits for its two rows.
        FormPageTabActivity form = comparisonsPage();
        View body = body(form, 9);
        // Fields 11 and 12 are the section's basic data; the comparison blocks are separate
        // ComparisonFormData views.
        assertEquals("2", find(body, EditText.class, 11).getText().toString());
        assertEquals("1800", find(body, EditText.class, 12).getText().toString());
        // View.NO_ID matches a footer data view that has no id set.
        assertNotNull(find(body, ComparisonFormFooterData.class, View.NO_ID));
        List<ComparisonFormData> blocks = blocks(body);
        assertEquals(2, blocks.size());
        assertEquals("620", find(blocks.get(0), EditText.class, 2).getText().toString());

        find(body, EditText.class, 11).setText("3");
        find(blocks.get(0), EditText.class, 2).setText("650");
        findText(body, app.getString(R.string.comparisons_add_more)).performClick();
        waitUntil(() -> blocks(body(form, 9)).size() == 3);
        find(blocks(body(form, 9)).get(2), EditText.class, 2).setText("700");
        // Deletes the middle block, the one that held 580, which must be missing after the save.
        findText(blocks(body(form, 9)).get(1), app.getString(R.string.comparisons_delete)).performClick();
        waitUntil(() -> blocks(body(form, 9)).size() == 2);

        footer(form, 9).findViewById(R.id.submitForm).performClick();
        // Saving this page is confirmed by the saved text, not by the pager moving on.
        waitUntil(() -> findText(form.getWindow().getDecorView(), "Saved !!") != null);
        // The saved page is read back as one JSON text and checked with plain substring tests.
        String saved = post(SERVICE + "loadData_10/101", "");
        assertTrue(saved.contains("\"input_id_9_11\": \"3\""));
        assertTrue(saved.contains("\"input_id_3\": \"650\""));
        assertTrue(saved.contains("\"input_id_3\": \"700\""));
        assertFalse(saved.contains("\"input_id_3\": \"580\""));
    }

    @Test
    public void comparisonWithoutLandAreaIsNotSent() throws Exception {
        FormPageTabActivity form = comparisonsPage();
        find(body(form, 9), EditText.class, 11).setText("5");
        findText(body(form, 9), app.getString(R.string.comparisons_add_more)).performClick();
        waitUntil(() -> blocks(body(form, 9)).size() == 3);
        footer(form, 9).findViewById(R.id.submitForm).performClick();
        // Submitting with an empty new block shows the required-field text, which must match
        // exactly, trailing space included.
        waitUntil(() -> findText(form.getWindow().getDecorView(), "* هذا الحقل مطلوب ") != null);
        // The basic data still goes out; the blocks do not.
        waitUntil(() -> post(SERVICE + "loadData_10/101", "").contains("\"input_id_9_11\": \"5\""));
        // Splitting on comp_props and subtracting one counts its occurrences; 2 means only the two
        // existing blocks were sent and the empty third was not.
        assertEquals(2, post(SERVICE + "loadData_10/101", "").split("comp_props").length - 1);
    }

    @Test
    public void comparisonsAreNotSavedWhenBasicDataSaveFails() throws Exception {
        FormPageTabActivity form = comparisonsPage();
        find(blocks(body(form, 9)).get(0), EditText.class, 2).setText("650");
        // The error check below expects the basic-data save to fail after this request.
        post(SERVICE + "__fail", "endpoint=saveData");
        footer(form, 9).findViewById(R.id.submitForm).performClick();
        waitUntil(() -> String.valueOf(snackbarText(form.getWindow().getDecorView()))
                .contains(app.getString(R.string.ERR_NETWORK_CONN_CANT_RETRIEVE_DATA)));
        // With the basic-data save failed, the edited block value 650 must not have been stored
        // either.
        assertFalse(post(SERVICE + "loadData_10/101", "").contains("\"input_id_3\": \"650\""));
        assertNull(findText(form.getWindow().getDecorView(), "Saved !!"));
    }

    @Test
    public void formWithoutChosenProposalRequestsNothing() throws Exception {
        loginAs("agent1", "pass123");
        // No proposal was chosen and the intent carries no extras, so the page has nothing to
        // load.
        FormPageTabActivity form = Robolectric.buildActivity(FormPageTabActivity.class,
                new Intent(app, FormPageTabActivity.class)).setup().get();
        // Idling runs any posted work before page 0's list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page(form, 0).formPageListView.getChildCount());
    }

    @Test
    public void submitAllSendsProposalForEvaluationAndClosesForm() throws Exception {
        FormPageTabActivity form = openForm("101");
        footer(form, 0).findViewById(R.id.submitAll).performClick();
        // Submitting all finishes the activity and marks the cached proposal list as changed.
        waitUntil(form::isFinishing);
        assertTrue(AppCacheManager.getInstance().getProposalListUpdated());
        assertEquals(app.getString(R.string.form_submitted), ShadowToast.getTextOfLatestToast());
        // The proposal must now be listed under status 4.
        assertTrue(post(SERVICE + "proposals", "user_id=1&status=4").contains("\"DT_RowId\": \"101\""));
    }

    @Test
    public void reportButtonOpensReportOrSaysNotAvailable() throws Exception {
        FormPageTabActivity form = openForm("101");
        footer(form, 0).findViewById(R.id.report_view).performClick();
        // While the report flag is off, the button only shows a dialog and starts nothing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.report_not_available), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        // The flag lives in the AppCacheManager singleton and is read on each click, so the same
        // activity reacts to the change.
        AppCacheManager.getInstance().setOpenReport(true);
        footer(form, 0).findViewById(R.id.report_view).performClick();
        assertEquals(ViewReportActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Login and proposal choice must happen before the activity is built, since the intent itself
     * carries no proposal.
     */
    private FormPageTabActivity openForm(String proposalId) throws Exception {
        loginAs("agent1", "pass123");
        chooseProposal("1", proposalId);
        FormPageTabActivity form = Robolectric.buildActivity(FormPageTabActivity.class,
                new Intent(app, FormPageTabActivity.class)).setup().get();
        showsRows(form, 0, 2);
        return form;
    }

    private FormPageTabActivity comparisonsPage() throws Exception {
        FormPageTabActivity form = openForm("101");
        form.getViewPager().setCurrentItem(9);
        showsRows(form, 9, 2);
        return form;
    }

    private void showsRows(FormPageTabActivity form, int index, int rows) throws Exception {
        // The fragment and its list are null while the pager is still creating the page, so both
        // are checked before the child count.
        waitUntil(() -> page(form, index) != null && page(form, index).formPageListView != null
                && page(form, index).formPageListView.getChildCount() == rows);
    }

    private void save(FormPageTabActivity form, int index) throws Exception {
        // Only useful where a successful save advances the pager; the comparisons page waits for
        // the saved text instead.
        footer(form, index).findViewById(R.id.submitForm).performClick();
        waitUntil(() -> form.getViewPager().getCurrentItem() == index + 1);
    }

    private static FormPageFragment page(FormPageTabActivity form, int index) {
        // Relies on pages being tagged in the form FragmentPagerAdapter uses; returns null for a
        // page not yet created.
        return (FormPageFragment) form.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + form.getViewPager().getId() + ":" + index);
    }

    private static View body(FormPageTabActivity form, int index) {
        // Valid only after showsRows has seen at least one row on this page.
        return page(form, index).formPageListView.getChildAt(0);
    }

    private static View footer(FormPageTabActivity form, int index) {
        // Valid only after showsRows has seen both rows.
        return page(form, index).formPageListView.getChildAt(1);
    }

    /** Types as a user does: the field has the focus while its text changes. */
    private static void typeInto(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
    }

    private CustomAlertDialog openMeters(TextView link, String... values) throws Exception {
        link.performClick();
        // The link is expected to have opened a CustomAlertDialog as the latest dialog.
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // Waiting for the first value as well as the count keeps empty fields from an unfinished
        // load from passing.
        waitUntil(() -> inputs(dialog).size() == values.length
                && inputs(dialog).get(0).getText().toString().equals(values[0]));
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], inputs(dialog).get(i).getText().toString());
        }
        return dialog;
    }

    private static List<EditText> inputs(CustomAlertDialog dialog) {
        List<EditText> found = new ArrayList<>();
        // Only the dialog's container is walked, so index 0 is its first meter field.
        collect(dialog.container, EditText.class, found);
        return found;
    }

    private static List<ComparisonFormData> blocks(View body) {
        List<ComparisonFormData> found = new ArrayList<>();
        // Finds blocks at any depth under the body, in depth-first order.
        collect(body, ComparisonFormData.class, found);
        return found;
    }

    /** Values the service returns for the fields of a section of proposal 101, by field id. */
    private static Map<String, String> stored(String section) throws Exception {
        FormData data = ObjectConversion.jsonIntoObject(
                post(SERVICE + "load_form", "template_id=1&proposal_id=101&sec_no=" + section), FormData.class);
        Map<String, String> values = new HashMap<>();
        for (FormDataItems item : data.getDataForm()) {
            // A repeated field id keeps the value of its last item.
            values.put(item.getFieldId(), item.getValue());
        }
        return values;
    }

    /** The first view of the given type and id under root, depth first. */
    private static <T extends View> T find(View root, Class<T> type, int id) {
        List<T> found = new ArrayList<>();
        // Gathers every view of the type, then returns the first whose id matches, or null when
        // none does.
        collect(root, type, found);
        for (T view : found) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    private static TextView findText(View root, String text) {
        List<TextView> found = findAllText(root, text);
        // Returns null when absent, which the tests use both to assert absence and to wait for
        // text to appear.
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<TextView> findAllText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        List<TextView> found = new ArrayList<>();
        for (TextView view : all) {
            // Whole-text, case-sensitive match with no trimming.
            if (view.getText().toString().equals(text)) {
                found.add(view);
            }
        }
        return found;
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        // Adds the root before its children, so results come out in pre-order and include the root
        // itself.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }
}
