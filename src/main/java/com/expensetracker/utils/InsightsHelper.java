/*
 * Builds a list of short financial messages for one month by comparing its totals, category sums
 * and budgets with another month, all read through DatabaseHelper. generateInsights runs six
 * independent checks in a fixed order, so messages come back in that order and any check may add
 * nothing. getSpendingTrend separately labels the direction of monthly totals it is handed. Both
 * methods are static and keep no state between calls.
 */
package com.expensetracker.utils;

import com.expensetracker.database.TransactionDao;
import com.expensetracker.models.Budget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates financial insights from transaction and budget data
 */
public class InsightsHelper {

    /**
     * A plain value holder; type is one of the three strings noted on its field and is chosen by
     * each check below.
     */
    public static class Insight {
        public String title;
        public String description;
        public String type; // "warning", "success", "info"
        public String icon;

        public Insight(String title, String description, String type, String icon) {
            this.title = title;
            this.description = description;
            this.type = type;
            this.icon = icon;
        }
    }

    /**
     * Both month keys are passed straight to DatabaseHelper, so they must use whatever month form
     * its queries expect; the caller chooses what counts as the previous month.
     */
    public static List<Insight> generateInsights(DatabaseHelper dbHelper, String currentMonth, String previousMonth) {
        List<Insight> insights = new ArrayList<>();

        // Get data
        double currentExpense = dbHelper.getTotalExpense(currentMonth);
        double previousExpense = dbHelper.getTotalExpense(previousMonth);
        double currentIncome = dbHelper.getTotalIncome(currentMonth);
        double balance = currentIncome - currentExpense;

        List<TransactionDao.CategorySum> currentCategories = dbHelper.getCategoryExpenseSummary(currentMonth);
        List<TransactionDao.CategorySum> previousCategories = dbHelper.getCategoryExpenseSummary(previousMonth);

        // Build category map for previous month
        Map<String, Double> prevCategoryMap = new HashMap<>();
        // Keyed by category name so each current category can look up its prior total; a repeated
        // name would keep its last sum.
        for (TransactionDao.CategorySum cat : previousCategories) {
            prevCategoryMap.put(cat.category, cat.total);
        }

        // Insight 1: Overall spending trend
        if (previousExpense > 0) {
            // Example: previous 1000 and current 1200 give +20%, so a warning is added; 1050 gives
            // +5% and adds nothing, since only changes beyond ±10% count. The previousExpense > 0
            // check keeps this division away from zero.
            double percentChange = ((currentExpense - previousExpense) / previousExpense) * 100;
            if (percentChange > 10) {
                insights.add(new Insight(
                        "Spending Increased",
                        String.format("You spent %.1f%% more this month compared to last month", percentChange),
                        "warning",
                        "📈"));
            } else if (percentChange < -10) {
                insights.add(new Insight(
                        "Great Savings!",
                        String.format("You spent %.1f%% less this month compared to last month", Math.abs(percentChange)),
                        "success", "🎉"));
            }
        }

        // Insight 2: Top spending category
        if (!currentCategories.isEmpty()) {
            // The first entry is taken as the top category, so the result depends on the summary
            // being ordered by total.
            TransactionDao.CategorySum highest = currentCategories.get(0);
            double percentage = (highest.total / currentExpense) * 100;
            insights.add(new Insight(
                    "Top Spending Category",
                    String.format("%s accounts for %.1f%% of your expenses (₹%.0f)",
                            highest.category, percentage, highest.total),
                    "info", "🏆"));
        }

        // Insight 3: Category-specific trends
        for (TransactionDao.CategorySum cat : currentCategories) {
            Double prevAmount = prevCategoryMap.get(cat.category);
            if (prevAmount != null && prevAmount > 0) {
                // Only categories present in both months with a positive prior total are compared;
                // a category new this month never warns. Example: 300 before, 400 now gives 33.3%,
                // above the 20% threshold.
                double percentChange = ((cat.total - prevAmount) / prevAmount) * 100;
                if (percentChange > 20) {
                    insights.add(new Insight(
                            cat.category + " Spending Up",
                            String.format("You spent %.1f%% more on %s this month", percentChange, cat.category),
                            "warning", "⚠️"));
                }
            }
        }

        // Insight 4: Balance status
        if (balance < 0) {
            insights.add(new Insight(
                    "Deficit Alert",
                    String.format("You've spent ₹%.0f more than your income this month", Math.abs(balance)),
                    "warning", "🚨"));
        } else if (balance > 0) {
            // balance > 0 here means income is above the expense total. Example: income 5000 and
            // expense 3500 give balance 1500 and a 30% savings rate, which meets the 20% bar.
            double savingsRate = (balance / currentIncome) * 100;
            if (savingsRate >= 20) {
                insights.add(new Insight(
                        "Excellent Savings!",
                        String.format("You're saving %.1f%% of your income this month", savingsRate),
                        "success", "💪"));
            }
        }

        // Insight 5: Budget alerts
        List<Budget> budgets = dbHelper.getBudgetsByMonth(currentMonth);
        // Each budget gives at most one message, and an exceeded budget takes precedence over the
        // nearing-limit check.
        for (Budget budget : budgets) {
            if (budget.isOverBudget()) {
                insights.add(new Insight(
                        budget.getCategory().equals("overall") ? "Budget Exceeded!" : budget.getCategory() + " Budget Exceeded",
                        String.format("You've exceeded your budget by ₹%.0f", Math.abs(budget.getRemaining())),
                        "warning", "❌"));
            } else if (budget.isNearingLimit()) {
                insights.add(new Insight(
                        budget.getCategory().equals("overall") ? "Budget Alert" : budget.getCategory() + " Budget Alert",
                        String.format("You've used %.1f%% of your budget", budget.getPercentageUsed()),
                        "warning", "⏰"));
            }
        }

        // Insight 6: No spending
        if (currentExpense == 0) {
            // Can appear alongside earlier messages, such as a savings message when there is
            // income but no expense.
            insights.add(new Insight(
                    "No Expenses Yet",
                    "Start tracking your expenses to get personalized insights",
                    "info", "📝"));
        }

        return insights;
    }

    /**
     * Compares the sum of the first two entries with the sum of the next two, treating index 0
     * onward as most recent first. Example: 600 and 500 against 500 and 400 gives 1100 against
     * 900, and 1100 is above 990 (900 × 1.1), so the trend is upward. With exactly three entries
     * the older side is only the third value.
     */
    public static String getSpendingTrend(List<TransactionDao.MonthlySum> monthlyData) {
        if (monthlyData == null || monthlyData.size() < 3) {
            return "Not enough data for trend analysis";
        }

        double recent = monthlyData.get(0).total + monthlyData.get(1).total;
        double older = monthlyData.get(2).total + (monthlyData.size() > 3 ? monthlyData.get(3).total : 0);

        if (recent > older * 1.1) {
            return "Your spending is trending upward 📈";
        } else if (recent < older * 0.9) {
            return "Your spending is trending downward 📉";
        } else {
            return "Your spending is relatively stable 📊";
        }
    }
}
