/*
 * Robolectric tests that start each screen, drive its views, dialogs and menu items, then check
 * shown text, toasts, started intents and the rows left in DatabaseHelper. Each test resets the
 * database first. Dates are built relative to today, so recent rows sit in the current HR month
 * while 2020-01-01 rows stay outside it. The helpers below idle the main looper after scrolling or
 * clicking, so posted work and list binding finish before a check reads the screen.
 */
package com.expensetracker;

import static com.expensetracker.TestData.daysFromToday;
import static com.expensetracker.TestData.expense;
import static com.expensetracker.TestData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.expensetracker.activities.AddTransactionActivity;
import com.expensetracker.activities.BudgetActivity;
import com.expensetracker.activities.CategoriesActivity;
import com.expensetracker.activities.ExpenseSummaryActivity;
import com.expensetracker.activities.InsightsActivity;
import com.expensetracker.activities.MainActivity;
import com.expensetracker.activities.ReportsActivity;
import com.expensetracker.activities.TransactionHistoryActivity;
import com.expensetracker.models.Budget;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private DatabaseHelper db;
    /**
     * Today as yyyy-MM-dd. Both fields are computed when JUnit creates the test instance, once per
     * test.
     */
    private final String today = daysFromToday(0);
    /**
     * The HR month key that contains today, used for budgets the screens should show.
     */
    private final String month = DatabaseHelper.getCurrentHRMonth();

    @Before
    public void setUp() throws Exception {
        db = TestData.reset();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and are laid out.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Scrolling creates the holder and idling binds it. Without this,
        // findViewHolderForAdapterPosition can return null for an off-screen row.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        // Lets work that the click posted to the main thread run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    @Test
    public void homeShowsTotalsLatestRowsAndBudgetCard() {
        // Overall budget is 100. Six Food items of 1 to 6 sum to 21, and Rent 90 today makes 111
        // this month, while the 2020 row lies outside it.
        db.setBudget(new Budget("overall", 100, month));
        for (int i = 1; i <= 6; i++) {
            expense(db, i, "Food", today, "item " + i);
        }
        expense(db, 90, "Rent", today, "rent");
        expense(db, 50, "Rent", "2020-01-01", "old");
        MainActivity home = start(MainActivity.class);

        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.contains(DatabaseHelper.getHRMonthName(month)));
        // The month total is 111, since the 2020 row adds nothing.
        assertTrue(shown.contains("ETB 111.00"));
        // 111 against the 100 budget shows 11 over.
        assertTrue(shown.containsAll(List.of("ETB 11.00", "over budget!")));
        RecyclerView rows = home.findViewById(R.id.rvRecentTransactions);
        // Eight rows exist, but the home list holds only five.
        assertEquals(5, rows.getAdapter().getItemCount());

        // Row 0 is the newest, the Rent 90 added last today. Deleting it leaves 21 spent and 100 -
        // 21 = 79 remaining.
        click(row(home, R.id.rvRecentTransactions, 0).findViewById(R.id.btnDelete));
        shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("ETB 21.00", "ETB 79.00", "remaining this month")));

        ViewPager2 pager = home.findViewById(R.id.vpExpenseSummary);
        // Page index 2 must mark the third dot, indicator2, as selected.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Drawables are compared by constant state, since each getDrawable call hands back a
        // separate instance.
        assertEquals(home.getDrawable(R.drawable.indicator_dot_selected).getConstantState(),
                home.findViewById(R.id.indicator2).getBackground().getConstantState());
        assertTrue(texts(pager).containsAll(List.of("This Month", "ETB 21.00")));

        // A locale that writes other digits still finds today's rows.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            // A fresh home screen built under this locale must still count today's 21.
            assertTrue(texts(start(MainActivity.class).findViewById(R.id.vpExpenseSummary)).contains("ETB 21.00"));
        } finally {
            // Restoring the default keeps later tests on their usual locale.
            Locale.setDefault(before);
        }

        // Tapping a row starts an activity carrying the row's id as transaction_id. Row 0 and the
        // first result of getAllTransactions are both the newest row.
        click(row(home, R.id.rvRecentTransactions, 0));
        assertEquals(db.getAllTransactions().get(0).getId(),
                shadowOf(home).getNextStartedActivity().getLongExtra("transaction_id", -1));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity home = start(MainActivity.class);
        // buttons[i] must open screens[i], so the two arrays have to stay in the same order.
        int[] buttons = {R.id.fabAdd, R.id.btnViewAllTransactions, R.id.cardCategories, R.id.cardReports,
                R.id.cardBudgets, R.id.cardExpenseSummary, R.id.cardInsights};
        Class<?>[] screens = {AddTransactionActivity.class, TransactionHistoryActivity.class, CategoriesActivity.class,
                ReportsActivity.class, BudgetActivity.class, ExpenseSummaryActivity.class, InsightsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home.findViewById(buttons[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click's intent.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addEditAndDeleteATransaction() {
        // Two budgets for 2026-01 let the test watch spending move from Food to Travel.
        db.setBudget(new Budget("Food", 100, "2026-01"));
        db.setBudget(new Budget("Travel", 100, "2026-01"));
        AddTransactionActivity add = start(AddTransactionActivity.class);
        // An empty amount is rejected before the zero check, and neither attempt stores a row.
        click(add.findViewById(R.id.btnSave));
        assertEquals("Please enter a valid amount", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etAmount)).setText("0");
        click(add.findViewById(R.id.btnSave));
        assertEquals("Amount must be greater than 0", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllTransactions().isEmpty());

        assertEquals(today, text(add, R.id.etDate));
        click(add.findViewById(R.id.etDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 0 is January and the saved date becomes 2026-01-25,
        // inside the 2026-01 cycle.
        picker.updateDate(2026, 0, 25);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        ((EditText) add.findViewById(R.id.etAmount)).setText("42.5");
        ((AutoCompleteTextView) add.findViewById(R.id.spinnerCategory)).setText("Food", false);
        click(add.findViewById(R.id.btnSave));
        assertTrue(add.isFinishing());
        Transaction saved = db.getAllTransactions().get(0);
        assertEquals("2026-01-25", saved.getDate());
        // No payment method was picked, yet the row comes back as Cash.
        assertEquals("Cash", saved.getPaymentMethod());
        assertEquals(42.5, db.getCategoryBudgets("2026-01").get(0).getSpent(), 0.001);

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddTransactionActivity.class)
                .putExtra("transaction_id", saved.getId());
        AddTransactionActivity editor = Robolectric.buildActivity(AddTransactionActivity.class, edit).setup().get();
        assertEquals("42.5", text(editor, R.id.etAmount));
        ((EditText) editor.findViewById(R.id.etAmount)).setText("60");
        ((AutoCompleteTextView) editor.findViewById(R.id.spinnerCategory)).setText("Travel", false);
        click(editor.findViewById(R.id.btnSave));
        // Editing updates the row in place rather than adding a second one.
        assertEquals(1, db.getAllTransactions().size());
        // Index 0 is Food, now 0, and index 1 is Travel, now 60.
        assertEquals(0, db.getCategoryBudgets("2026-01").get(0).getSpent(), 0.001);
        assertEquals(60, db.getCategoryBudgets("2026-01").get(1).getSpent(), 0.001);

        // A new editor for the same id performs the delete.
        editor = Robolectric.buildActivity(AddTransactionActivity.class, edit).setup().get();
        click(editor.findViewById(R.id.btnDelete));
        assertTrue(db.getAllTransactions().isEmpty());
        assertEquals(0, db.getCategoryBudgets("2026-01").get(1).getSpent(), 0.001);
    }

    @Test
    public void historyFiltersAndSummary() {
        expense(db, 10, "Food", today, "lunch");
        expense(db, 20, "Rent", today, "flat");
        expense(db, 30, "Food", "2020-01-01", "old dinner");
        TransactionHistoryActivity history = start(TransactionHistoryActivity.class);
        // The summary gives the count, then the total: 10 + 20 + 30 = 60, with the 2020 row
        // included here.
        assertEquals("3 transactions | Total: ETB 60.00", text(history, R.id.tvSummary));

        ((EditText) history.findViewById(R.id.etSearch)).setText("lunch");
        // Setting the search text alone updates the summary, with no click.
        assertEquals("1 transactions | Total: ETB 10.00", text(history, R.id.tvSummary));
        click(history.findViewById(R.id.btnResetFilters));
        assertEquals("3 transactions | Total: ETB 60.00", text(history, R.id.tvSummary));

        AutoCompleteTextView category = history.findViewById(R.id.spinnerFilterCategory);
        int food = ((ArrayAdapter<String>) category.getAdapter()).getPosition("Food");
        // Calls the item listener directly with Food's adapter position, as a pick from the
        // dropdown would.
        category.getOnItemClickListener().onItemClick(null, null, food, food);
        // The Food rows are lunch 10 and old dinner 30.
        assertEquals("2 transactions | Total: ETB 40.00", text(history, R.id.tvSummary));
        click(history.findViewById(R.id.chipToday));
        // Adding Today on top of Food leaves lunch alone.
        assertEquals("1 transactions | Total: ETB 10.00", text(history, R.id.tvSummary));

        click(row(history, R.id.rvTransactions, 0).findViewById(R.id.btnDelete));
        // Deleting the only visible row shows the empty message.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tvNoTransactions).getVisibility());
        click(history.findViewById(R.id.btnResetFilters));
        // After the reset, flat 20 and old dinner 30 remain, 50 in all.
        assertEquals("2 transactions | Total: ETB 50.00", text(history, R.id.tvSummary));
    }

    private static void saveBudget(BudgetActivity screen, String category, String amount) {
        // Each call opens a new dialog, fills category and amount, and presses the positive
        // button.
        click(screen.findViewById(R.id.fabAddBudget));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.spinnerBudgetCategory)).setText(category, false);
        ((EditText) dialog.findViewById(R.id.etBudgetAmount)).setText(amount);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void budgetsSaveCheckAndDelete() {
        // 60 is spent on Food today, before any budget exists.
        expense(db, 60, "Food", today, "");
        BudgetActivity screen = start(BudgetActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNoBudgets).getVisibility());
        // The three invalid saves (empty amount, zero, empty category) each get their own toast
        // and store nothing.
        saveBudget(screen, "overall", "");
        assertEquals("Please enter budget amount", ShadowToast.getTextOfLatestToast());
        saveBudget(screen, "overall", "0");
        assertEquals("Amount must be greater than 0", ShadowToast.getTextOfLatestToast());
        saveBudget(screen, "", "5");
        assertEquals("Please select a category", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getBudgetsByMonth(month).isEmpty());

        saveBudget(screen, "overall", "200");
        saveBudget(screen, "Food", "50");
        assertEquals("Budget saved", ShadowToast.getTextOfLatestToast());
        // 60 of 200 leaves 140 remaining and uses 60 / 200 = 30%.
        assertTrue(texts(screen.findViewById(R.id.cardOverallBudget)).containsAll(
                List.of("Budget: ETB 200.00", "Spent: ETB 60.00", "Remaining: ETB 140.00", "30%")));
        // The Food row shows 60 of 50 and 10 over, yet its percentage reads 100% though 60 / 50 is
        // 120%.
        assertTrue(texts(row(screen, R.id.rvCategoryBudgets, 0)).containsAll(
                List.of("Food", "ETB 60.00 of ETB 50.00", "Over by: ETB 10.00", "100%")));

        click(row(screen, R.id.rvCategoryBudgets, 0).findViewById(R.id.btnDelete));
        // Deleting asks for confirmation first, and the positive button completes it.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(db.getCategoryBudgets(month).isEmpty());
    }

    @Test
    public void insightsShowCardsAndTrend() {
        InsightsActivity empty = start(InsightsActivity.class);
        // With no rows at all, the screen still shows one insight and the trend fallback.
        assertTrue(texts(empty.getWindow().getDecorView()).containsAll(
                List.of("No Expenses Yet", "Not enough data for trend analysis")));

        expense(db, 50, "Food", today, "");
        // 50 Food spent against an overall budget of 40.
        db.setBudget(new Budget("overall", 40, month));
        InsightsActivity screen = start(InsightsActivity.class);
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(
                List.of("Top Spending Category", "Deficit Alert", "Budget Exceeded!")));
        CardView top = row(screen, R.id.rvInsights, 0).findViewById(R.id.cardInsight);
        assertEquals(screen.getColor(R.color.info_bg), top.getCardBackgroundColor().getDefaultColor());
    }

    private static void saveCategory(CategoriesActivity screen, String name, String icon) {
        click(screen.findViewById(R.id.fabAddCategory));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etCategoryName)).setText(name);
        ((EditText) dialog.findViewById(R.id.etCustomIcon)).setText(icon);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void categoriesAddEditAndDelete() {
        CategoriesActivity screen = start(CategoriesActivity.class);
        // Row 0 is Food, a default, which shows the badge and hides its delete button.
        View food = row(screen, R.id.rvCategories, 0);
        assertEquals(View.VISIBLE, food.findViewById(R.id.tvDefaultBadge).getVisibility());
        assertEquals(View.GONE, food.findViewById(R.id.btnDeleteCategory).getVisibility());

        // An empty name and an existing name are each refused with their own toast.
        saveCategory(screen, "", "x");
        assertEquals("Please enter a category name", ShadowToast.getTextOfLatestToast());
        saveCategory(screen, "Food", "x");
        assertEquals("Category already exists", ShadowToast.getTextOfLatestToast());
        saveCategory(screen, "Pets", "🐶");
        assertEquals(13, db.getAllCategories().size());
        // Defaults sort before custom categories, so with 12 defaults the new Pets lands at
        // position 12.
        View pets = row(screen, R.id.rvCategories, 12);
        assertEquals(View.GONE, pets.findViewById(R.id.tvDefaultBadge).getVisibility());

        // Tapping a row opens an edit dialog, where only the icon is changed and saved.
        click(pets);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etCustomIcon)).setText("🐱");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("🐱", db.getCategoryByName("Pets").getIcon());

        // A custom category shows a delete button. Pressing it removes the row at once, with no
        // confirmation, and the list shrinks back to 12.
        click(row(screen, R.id.rvCategories, 12).findViewById(R.id.btnDeleteCategory));
        assertNull(db.getCategoryByName("Pets"));
        assertEquals(12, ((RecyclerView) screen.findViewById(R.id.rvCategories)).getAdapter().getItemCount());
    }

    @Test
    public void reportsShowTheMonthsBreakdown() {
        ReportsActivity empty = start(ReportsActivity.class);
        // With no expenses, the category breakdown shows its empty message.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNoCategoryData).getVisibility());

        expense(db, 30, "Food", today, "");
        expense(db, 90, "Rent", today, "");
        expense(db, 500, "Rent", "2020-01-01", "");
        ReportsActivity screen = start(ReportsActivity.class);
        // Only this month's 30 + 90 = 120 counts; the 500 from 2020 is left out.
        assertEquals("ETB 120.00", text(screen, R.id.tvTotalExpense));
        // Rent 90 / 120 = 75.0% comes first and Food 30 / 120 = 25.0% second, each row giving
        // icon, name, amount and share.
        assertEquals(List.of("🏠", "Rent", "ETB 90.00", "75.0%"), texts(row(screen, R.id.rvCategorySummary, 0)));
        assertEquals(List.of("🍔", "Food", "ETB 30.00", "25.0%"), texts(row(screen, R.id.rvCategorySummary, 1)));
    }

    @Test
    public void expenseSummaryTotalsAndExport() throws Exception {
        ExpenseSummaryActivity empty = start(ExpenseSummaryActivity.class);
        // Exporting with no rows only shows a toast and starts nothing.
        shadowOf(empty).clickMenuItem(R.id.action_export);
        assertEquals("No transactions to export", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // The description holds a comma and quotes, so the export must escape it.
        expense(db, 10, "Food", today, "Lunch, with \"friends\"");
        expense(db, 40, "Rent", "2020-01-01", "old");
        ExpenseSummaryActivity screen = start(ExpenseSummaryActivity.class);
        assertEquals("ETB 10.00", text(screen, R.id.tvTodayAmount));
        assertEquals("ETB 10.00", text(screen, R.id.tvWeekAmount));
        // Only today's 10 counts toward today, week and month; the 2020 row falls outside all
        // three.
        assertEquals("ETB 10.00", text(screen, R.id.tvMonthAmount));

        shadowOf(screen).clickMenuItem(R.id.action_export);
        // The started activity is a chooser, and the send intent itself travels in its
        // EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through a FileProvider under this authority.
        assertEquals("com.expensetracker.fileprovider", uri.getAuthority());
        // A field holding a comma or quote is wrapped in quotes with each inner quote doubled.
        // Rows follow newest first with two-decimal amounts, read back from the cache file named
        // by the URI's last segment.
        assertEquals(List.of("Date,Category,Description,Payment Method,Amount,Type",
                        today + ",Food,\"Lunch, with \"\"friends\"\"\",Cash,10.00,expense",
                        "2020-01-01,Rent,old,Cash,40.00,expense"),
                Files.readAllLines(new File(screen.getCacheDir(), uri.getLastPathSegment()).toPath()));
    }
}
