/*
 * Robolectric tests of the data rules reached through DatabaseHelper. They cover default seeding,
 * how dates fall into HR-month budgets, budget arithmetic, filtered search, insight titles and the
 * spending trend. Each test starts from the database that TestData.reset returns.
 */
package com.expensetracker;

import static com.expensetracker.TestData.expense;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.expensetracker.database.TransactionDao;
import com.expensetracker.models.Budget;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;
import com.expensetracker.utils.InsightsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        db = TestData.reset();
    }

    @Test
    public void defaultCategoriesAreSeededOnce() throws Exception {
        assertEquals(12, db.getAllCategories().size());
        // A second reset must not add the defaults again, so the count stays at 12.
        db = TestData.reset();
        assertEquals(12, db.getAllCategories().size());
        assertTrue(db.getCategoryByName("Food").isDefault());
    }

    @Test
    public void expensesCountInTheBudgetOfTheirHrMonth() {
        db.setBudget(new Budget("overall", 100, "2025-12"));
        db.setBudget(new Budget("Food", 50, "2026-01"));
        // 2026-01-19 shifted back 19 days is 2025-12-31, so this 30 belongs to the 2025-12 cycle.
        // The next day's 20 falls into 2026-01.
        expense(db, 30, "Food", "2026-01-19", "cycle of Dec 20");
        expense(db, 20, "Food", "2026-01-20", "cycle of Jan 20");
        expense(db, 45, "Rent", "2025-12-20", "cycle of Dec 20");

        // Overall 2025-12 spending is 30 Food plus 45 Rent, or 75. The 20 counts only toward the
        // 2026-01 Food budget.
        assertEquals(75, db.getOverallBudget("2025-12").getSpent(), 0.001);
        assertEquals(20, db.getCategoryBudgets("2026-01").get(0).getSpent(), 0.001);
        assertEquals(2, db.getTransactionsByMonth("2025-12").size());
    }

    @Test
    public void setBudgetCountsEarlierSpendingAndSumsMatch() {
        expense(db, 30, "Food", "2026-01-25", "");
        // 2026-02-10 is still in the 2026-01 cycle, while 2026-02-20 starts 2026-02.
        expense(db, 70, "Rent", "2026-02-10", "");
        expense(db, 5, "Food", "2026-02-20", "next cycle");
        // The budgets are set after the expenses, so their spent values must include spending
        // already stored.
        db.setBudget(new Budget("overall", 80, "2026-01"));
        db.setBudget(new Budget("Food", 999, "2026-01"));
        // This uses the same category and month again, so 100 replaces 999 and only one Food
        // budget remains.
        db.setBudget(new Budget("Food", 100, "2026-01"));

        Budget overall = db.getOverallBudget("2026-01");
        // Spent is 30 + 70 = 100, so remaining is 80 - 100 = -20 and usage is 100 / 80 * 100 =
        // 125.
        assertEquals(100, overall.getSpent(), 0.001);
        assertEquals(-20, overall.getRemaining(), 0.001);
        assertEquals(125, overall.getPercentageUsed(), 0.001);
        List<Budget> food = db.getCategoryBudgets("2026-01");
        assertEquals(1, food.size());
        // For Food, 100 - 30 leaves 70, and 30 / 100 is 30% used.
        assertEquals(70, food.get(0).getRemaining(), 0.001);
        assertEquals(30, food.get(0).getPercentageUsed(), 0.001);

        List<TransactionDao.CategorySum> sums = db.getCategoryExpenseSummary("2026-01");
        // Totals run largest first: Rent 70, then Food 30.
        assertEquals("Rent", sums.get(0).category);
        assertEquals(70, sums.get(0).total, 0.001);
        assertEquals(30, sums.get(1).total, 0.001);
        List<TransactionDao.MonthlySum> months = db.getMonthlyExpenseSummary();
        // The 5 spent on 2026-02-20 makes 2026-02 the newest month. 2026-01 follows with 100.
        assertEquals("2026-02", months.get(0).month);
        assertEquals(100, months.get(1).total, 0.001);
    }

    @Test
    public void budgetStates() {
        Budget budget = new Budget("Food", 100, "2026-01");
        budget.setSpent(79);
        // 79 of 100 is below the 80% mark, and 80 reaches it.
        assertFalse(budget.isNearingLimit());
        budget.setSpent(80);
        assertTrue(budget.isNearingLimit());
        budget.setSpent(100);
        // Spending exactly the amount is not over; only more than the amount is.
        assertFalse(budget.isOverBudget());
        budget.setSpent(100.5);
        assertTrue(budget.isOverBudget());
    }

    @Test
    public void searchWithFilters() {
        expense(db, 10, "Food", "2026-01-05", "lunch");
        expense(db, 20, "Rent", "2026-01-10", "flat");
        expense(db, 30, "Food", "2026-01-15", "dinner");

        List<Transaction> all = db.searchWithFilters(null, null, null, null, null);
        assertEquals(3, all.size());
        assertEquals("dinner", all.get(0).getDescription());
        assertEquals(1, db.searchWithFilters("lunch", null, null, null, null).size());
        // This matches the category Rent, since LIKE compares ASCII letters without regard to
        // case.
        assertEquals(1, db.searchWithFilters("ren", null, null, null, null).size());
        assertEquals(2, db.searchWithFilters(null, "Food", null, null, null).size());
        assertEquals(0, db.searchWithFilters(null, null, "income", null, null).size());
        // Both bounds are inclusive: from 2026-01-10 gives flat and dinner, and up to it gives
        // lunch and flat.
        assertEquals(2, db.searchWithFilters(null, null, null, "2026-01-10", null).size());
        assertEquals(2, db.searchWithFilters(null, null, null, null, "2026-01-10").size());
        assertEquals(1, db.searchWithFilters(null, "Food", null, "2026-01-01", "2026-01-10").size());
    }

    @Test
    public void insightsFollowTheirThresholds() {
        // The Dec cycle holds Food 100. The Jan cycle holds Food 125 and Rent 75, a total of 200,
        // against an overall budget of 150 and a Rent budget of 90.
        expense(db, 100, "Food", "2025-12-25", "");
        expense(db, 125, "Food", "2026-01-25", "");
        expense(db, 75, "Rent", "2026-01-26", "");
        db.setBudget(new Budget("overall", 150, "2026-01"));
        db.setBudget(new Budget("Rent", 90, "2026-01"));

        // Jan's 200 is double Dec's 100, and Food rose from 100 to 125. The 200 exceeds the
        // overall 150, and Rent's 75 of 90 is 83.3%, past the 80% mark without going over.
        assertEquals(List.of("Spending Increased", "Top Spending Category", "Food Spending Up", "Deficit Alert",
                "Budget Exceeded!", "Rent Budget Alert"), titles("2026-01", "2025-12"));
        // 125 of 200 is 62.5%.
        assertTrue(InsightsHelper.generateInsights(db, "2026-01", "2025-12").get(1).description
                .startsWith("Food accounts for 62.5%"));
        assertEquals(List.of("No Expenses Yet"), titles("2027-01", "2026-12"));

        // Exactly 10% more is no trend; less than 90% is a saving.
        expense(db, 100, "Rent", "2026-02-25", "");
        // March's 110 against February's 100 is exactly 10% more.
        expense(db, 110, "Gift", "2026-03-25", "");
        assertFalse(titles("2026-03", "2026-02").contains("Spending Increased"));
        // April's 89 against March's 110 is about 80.9%.
        expense(db, 89, "Gift", "2026-04-25", "");
        assertTrue(titles("2026-04", "2026-03").contains("Great Savings!"));
    }

    @Test
    public void spendingTrendReadsNewestMonthFirst() {
        expense(db, 100, "Food", "2026-01-25", "");
        expense(db, 100, "Food", "2026-02-25", "");
        // Only two monthly totals exist here, both 100.
        assertEquals("Not enough data for trend analysis", InsightsHelper.getSpendingTrend(db.getMonthlyExpenseSummary()));
        expense(db, 300, "Food", "2026-03-25", "");
        // Newest first, the totals now read 300, 100, 100.
        assertEquals("Your spending is trending upward 📈", InsightsHelper.getSpendingTrend(db.getMonthlyExpenseSummary()));
        expense(db, 900, "Food", "2025-12-25", "");
        // The 900 in 2025-12 becomes the oldest total: 300, 100, 100, 900.
        assertEquals("Your spending is trending downward 📉", InsightsHelper.getSpendingTrend(db.getMonthlyExpenseSummary()));
    }

    /**
     * Collects insight titles in order, so a test can compare the whole list at once.
     */
    private List<String> titles(String month, String previousMonth) {
        List<String> titles = new ArrayList<>();
        for (InsightsHelper.Insight insight : InsightsHelper.generateInsights(db, month, previousMonth)) {
            titles.add(insight.title);
        }
        return titles;
    }
}
