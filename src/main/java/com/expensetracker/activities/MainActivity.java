/*
 * Runs the home screen: on each resume it works out the current HR month, sums expenses for today,
 * for the last seven days and for that HR month, and pushes the three totals into a swipeable
 * pager whose dots follow the selected page. It also fills a budget card from the overall budget
 * for the month and a list of the first five of the month's transactions in the order the database
 * returns them. Cards and the add button open other screens; since loadData runs from onResume,
 * changes made there show when the user returns.
 */
package com.expensetracker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.expensetracker.R;
import com.expensetracker.adapters.ExpenseSummaryPagerAdapter;
import com.expensetracker.adapters.TransactionAdapter;
import com.expensetracker.models.Budget;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's listener, so taps and deletes on rows of the recent list come back to
 * this activity.
 */
public class MainActivity extends AppCompatActivity implements TransactionAdapter.OnTransactionClickListener {

    private DatabaseHelper dbHelper;
    private TextView tvBudgetRemaining, tvBudgetStatus, tvMonthLabel, tvNoTransactions;
    private RecyclerView rvRecentTransactions;
    private TransactionAdapter adapter;
    private CardView cardBudget;
    private View budgetProgress;
    private FloatingActionButton fabAdd;

    // ViewPager2 for expense slider
    private ViewPager2 vpExpenseSummary;
    private ExpenseSummaryPagerAdapter expensePagerAdapter;
    /**
     * Three dots; updateIndicators highlights the one whose index equals the selected page, so a
     * position above 2 leaves every dot unselected.
     */
    private View[] indicators;

    /**
     * The HR month every query in loadData uses, both for the monthly total and for the recent
     * list.
     */
    private String currentMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dbHelper = DatabaseHelper.getInstance(this);
        // Set again in onResume, so a return after the cycle has turned shows the new month.
        currentMonth = DatabaseHelper.getCurrentHRMonth(); // Use HR month

        // initViews runs before setupClickListeners, because the listeners are attached to fields
        // that initViews assigns, such as fabAdd and cardBudget.
        initViews();
        setupClickListeners();
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed before loadData, so the label and every month-based query use the same month
        // value.
        currentMonth = DatabaseHelper.getCurrentHRMonth();
        tvMonthLabel.setText(DatabaseHelper.getHRMonthName(currentMonth));
        loadData();
    }

    private void initViews() {
        tvBudgetRemaining = findViewById(R.id.tvBudgetRemaining);
        tvBudgetStatus = findViewById(R.id.tvBudgetStatus);
        tvMonthLabel = findViewById(R.id.tvMonthLabel);
        tvNoTransactions = findViewById(R.id.tvNoTransactions);
        rvRecentTransactions = findViewById(R.id.rvRecentTransactions);
        cardBudget = findViewById(R.id.cardBudget);
        budgetProgress = findViewById(R.id.budgetProgress);
        fabAdd = findViewById(R.id.fabAdd);

        // Setup ViewPager2 for expense slider
        vpExpenseSummary = findViewById(R.id.vpExpenseSummary);
        expensePagerAdapter = new ExpenseSummaryPagerAdapter();
        // The adapter is created empty here; loadData fills it later through updateData.
        vpExpenseSummary.setAdapter(expensePagerAdapter);

        // Setup indicator dots
        indicators = new View[] {
                findViewById(R.id.indicator0),
                findViewById(R.id.indicator1),
                findViewById(R.id.indicator2)
        };

        // Listen to page changes to update indicators
        vpExpenseSummary.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Keeps the dots in step with swipes; the adapter itself knows nothing about them.
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });

        // Set current HR month label
        tvMonthLabel.setText(DatabaseHelper.getHRMonthName(currentMonth));
    }

    /**
     * Resets every dot on each call rather than only the previous one, so no separate record of
     * the last position is needed.
     */
    private void updateIndicators(int selectedPosition) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(
                    i == selectedPosition ? R.drawable.indicator_dot_selected : R.drawable.indicator_dot_unselected);
        }
    }

    private void setupClickListeners() {
        fabAdd.setOnClickListener(v -> {
            Intent intent = new Intent(this, AddTransactionActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.btnViewAllTransactions).setOnClickListener(v -> {
            Intent intent = new Intent(this, TransactionHistoryActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.cardCategories).setOnClickListener(v -> {
            Intent intent = new Intent(this, CategoriesActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.cardReports).setOnClickListener(v -> {
            Intent intent = new Intent(this, ReportsActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.cardBudgets).setOnClickListener(v -> {
            Intent intent = new Intent(this, BudgetActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.cardExpenseSummary).setOnClickListener(v -> {
            Intent intent = new Intent(this, ExpenseSummaryActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.cardInsights).setOnClickListener(v -> {
            Intent intent = new Intent(this, InsightsActivity.class);
            startActivity(intent);
        });

        // Tapping the budget card opens the same screen as the budgets shortcut card.
        cardBudget.setOnClickListener(v -> {
            Intent intent = new Intent(this, BudgetActivity.class);
            startActivity(intent);
        });
    }

    private void setupRecyclerView() {
        rvRecentTransactions.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransactionAdapter(this, this);
        rvRecentTransactions.setAdapter(adapter);
    }

    /**
     * Gathers all home-screen figures in one pass, with a separate database query for each of
     * today, the week, the month and the recent list. Called from onResume and after each delete,
     * so it must leave every view consistent whether or not a budget exists.
     */
    private void loadData() {
        // Date formatters
        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        // Locale.US keeps the query strings in the same form whatever the device language, while
        // displayFormat follows the user's locale.
        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // ===== TODAY'S EXPENSE =====
        String todayDate = dbFormat.format(new Date());
        double todayExpense = getTotalExpenseForDate(todayDate);
        String todayDisplay = displayFormat.format(new Date());

        // ===== WEEKLY EXPENSE (Last 7 days) =====
        Calendar cal = Calendar.getInstance();
        String weekEndDate = dbFormat.format(cal.getTime());
        String weekEndDisplay = displayFormat.format(cal.getTime());
        // Going back six days, not seven, makes a seven-day window that includes today: if today
        // is the 10th, the range runs from the 4th to the 10th. Calendar handles the roll into the
        // previous month.
        cal.add(Calendar.DAY_OF_YEAR, -6);
        String weekStartDate = dbFormat.format(cal.getTime());
        String weekStartDisplay = displayFormat.format(cal.getTime());

        double weekExpense = getTotalExpenseForDateRange(weekStartDate, weekEndDate);
        String weekDateRange = weekStartDisplay + " - " + weekEndDisplay;

        // ===== MONTHLY EXPENSE (HR Month) =====
        String[] hrDateRange = DatabaseHelper.getHRMonthDateRange(currentMonth);
        String monthStartDate = hrDateRange[0];
        String monthEndDate = hrDateRange[1];

        double monthExpense = getTotalExpenseForDateRange(monthStartDate, monthEndDate);
        String monthDateRange = DatabaseHelper.getHRMonthName(currentMonth);

        // Update ViewPager2 adapter with all expense data
        expensePagerAdapter.updateData(
                todayExpense,
                weekExpense,
                monthExpense,
                todayDisplay,
                weekDateRange,
                monthDateRange);

        // ===== BUDGET CARD =====
        // Load overall budget for HR month
        Budget overallBudget = dbHelper.getOverallBudget(currentMonth);
        if (overallBudget != null) {
            cardBudget.setVisibility(View.VISIBLE);
            double remaining = overallBudget.getRemaining();
            double percentage = overallBudget.getPercentageUsed();

            // Format remaining budget
            tvBudgetRemaining.setText(DatabaseHelper.formatCurrency(Math.abs(remaining)));

            // Show appropriate status message
            if (remaining >= 0) {
                tvBudgetStatus.setText("remaining this month");
                tvBudgetRemaining.setTextColor(getColor(R.color.green));
            } else {
                tvBudgetStatus.setText("over budget!");
                tvBudgetRemaining.setTextColor(getColor(R.color.red));
            }

            // ===== PROGRESS BAR =====
            // Calculate width based on percentage used
            int progressWidth = (int) Math.min(percentage, 100);

            // Use a post to ensure layout is complete before setting width
            budgetProgress.getLayoutParams().width = 0;
            budgetProgress.requestLayout();

            // Set progress after layout
            budgetProgress.post(() -> {
                int maxWidth = ((View) budgetProgress.getParent()).getWidth();
                // Scales the parent width by the capped percentage: a 400-pixel parent at 87
                // percent gives a 348-pixel bar.
                budgetProgress.getLayoutParams().width = (int) (maxWidth * progressWidth / 100.0);
                budgetProgress.requestLayout();
            });

            // Color based on spending level
            if (percentage >= 100) {
                budgetProgress.setBackgroundResource(R.drawable.progress_red);
            } else if (percentage >= 80) {
                budgetProgress.setBackgroundResource(R.drawable.progress_orange);
            } else {
                budgetProgress.setBackgroundResource(R.drawable.progress_green);
            }
        } else {
            // Without an overall budget for the month, the whole card is hidden instead of showing
            // zeros.
            cardBudget.setVisibility(View.GONE);
        }

        // Load recent transactions from HR month
        List<Transaction> transactions = dbHelper.getTransactionsByDateRange(
                hrDateRange[0],
                hrDateRange[1]);

        if (transactions.isEmpty()) {
            tvNoTransactions.setVisibility(View.VISIBLE);
            rvRecentTransactions.setVisibility(View.GONE);
        } else {
            tvNoTransactions.setVisibility(View.GONE);
            rvRecentTransactions.setVisibility(View.VISIBLE);

            // Show only recent 5 transactions
            List<Transaction> recentTransactions = transactions.subList(0, Math.min(5, transactions.size()));
            adapter.setTransactions(recentTransactions);
        }
    }

    /**
     * Helper method to get total expense for a date range
     */
    private double getTotalExpenseForDateRange(String startDate, String endDate) {
        // Only expense rows add to the sum, so income in the range is ignored; an empty range
        // gives 0.
        List<Transaction> transactions = dbHelper.getTransactionsByDateRange(startDate, endDate);
        double total = 0;
        for (Transaction t : transactions) {
            if (t.isExpense()) {
                total += t.getAmount();
            }
        }
        return total;
    }

    private double getTotalExpenseForDate(String date) {
        // Same expense-only summing as the range version, for a single day's transactions.
        List<Transaction> transactions = dbHelper.getTransactionsByDate(date);
        double total = 0;
        for (Transaction t : transactions) {
            if (t.isExpense()) {
                total += t.getAmount();
            }
        }
        return total;
    }

    @Override
    public void onTransactionClick(Transaction transaction) {
        Intent intent = new Intent(this, AddTransactionActivity.class);
        // The id goes under "transaction_id" so the add screen can load that record; the reload on
        // return happens in onResume.
        intent.putExtra("transaction_id", transaction.getId());
        startActivity(intent);
    }

    @Override
    public void onTransactionDelete(Transaction transaction) {
        // The row is deleted at once, and loadData then refreshes the totals, the budget card and
        // the recent list together.
        dbHelper.deleteTransaction(transaction.getId());
        loadData();
    }
}
