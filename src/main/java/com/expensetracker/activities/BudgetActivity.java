/*
 * Shows the current month's budgets as one overall card plus a list of per-category budgets, each
 * paired with its spent amount from the database helper. onCreate wires the views, toolbar and
 * list, then calls loadBudgets. Every save or delete path calls loadBudgets again, so the screen
 * is always rebuilt from the database and not patched in place. Adding, editing and deleting all
 * run through a single dialog builder. currentMonth is fixed at creation and scopes every query,
 * save and delete on this screen.
 */
package com.expensetracker.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.adapters.BudgetAdapter;
import com.expensetracker.database.TransactionDao;
import com.expensetracker.models.Budget;
import com.expensetracker.models.Category;
import com.expensetracker.utils.DatabaseHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener, so tapping a row opens the edit dialog and a row's delete action
 * asks for confirmation first.
 */
public class BudgetActivity extends AppCompatActivity implements BudgetAdapter.OnBudgetClickListener {

    private DatabaseHelper dbHelper;
    /**
     * Month key from getCurrentHRMonth, set once in onCreate; it is used for the title, the spent
     * queries and the month of every saved or deleted budget.
     */
    private String currentMonth;

    private TextView tvOverallBudgetAmount, tvOverallSpent, tvOverallRemaining, tvOverallPercentage, tvNoBudgets;

    private ProgressBar progressOverall;
    private View cardOverallBudget;
    private RecyclerView rvCategoryBudgets;

    private FloatingActionButton fabAddBudget;

    private BudgetAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);

        dbHelper = DatabaseHelper.getInstance(this);
        currentMonth = DatabaseHelper.getCurrentHRMonth();

        // Order matters: initViews fills the fields that the later steps dereference, and
        // setupRecyclerView must create the adapter before loadBudgets calls setBudgets on it.
        initViews();
        setupToolbar();
        setupRecyclerView();
        loadBudgets();

        fabAddBudget.setOnClickListener(v -> showAddBudgetDialog(null));
    }

    private void initViews() {
        tvOverallBudgetAmount = findViewById(R.id.tvOverallBudgetAmount);
        tvOverallSpent = findViewById(R.id.tvOverallSpent);
        tvOverallRemaining = findViewById(R.id.tvOverallRemaining);
        tvOverallPercentage = findViewById(R.id.tvOverallPercentage);
        progressOverall = findViewById(R.id.progressOverall);
        cardOverallBudget = findViewById(R.id.cardOverallBudget);
        rvCategoryBudgets = findViewById(R.id.rvCategoryBudgets);
        fabAddBudget = findViewById(R.id.fabAddBudget);
        tvNoBudgets = findViewById(R.id.tvNoBudgets);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Budget - " + DatabaseHelper.getHRMonthName(currentMonth));
    }

    private void setupRecyclerView() {
        rvCategoryBudgets.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BudgetAdapter(this, this);
        rvCategoryBudgets.setAdapter(adapter);
    }

    private void loadBudgets() {
        // Load overall budget
        Budget overall = dbHelper.getOverallBudget(currentMonth);

        if (overall != null) {
            cardOverallBudget.setVisibility(View.VISIBLE);

            // The overall budget's spent value is not read from the budget itself but set from the
            // month's total expense, so getRemaining and getPercentageUsed reflect current
            // spending.
            double spent = dbHelper.getTotalExpense(currentMonth);
            overall.setSpent(spent);

            tvOverallBudgetAmount.setText("Budget: " + DatabaseHelper.formatCurrency(overall.getAmount()));
            tvOverallSpent.setText("Spent: " + DatabaseHelper.formatCurrency(overall.getSpent()));

            double remaining = overall.getRemaining();
            // A negative remaining value switches the label to "Over by:" and shows its absolute
            // value in red; for example, remaining -120 is shown as "Over by: " followed by 120
            // formatted as currency.
            tvOverallRemaining.setText((remaining >= 0 ? "Remaining: " : "Over by: ") +
                    DatabaseHelper.formatCurrency(Math.abs(remaining)));
            tvOverallRemaining.setTextColor(getColor(remaining >= 0 ? R.color.green : R.color.red));

            // Capped at 100 so the label and the bar never pass full, and the int cast truncates;
            // 130% used shows 100, and 45.9 shows 45.
            int percentage = (int) Math.min(overall.getPercentageUsed(), 100);
            tvOverallPercentage.setText(percentage + "%");
            progressOverall.setProgress(percentage);

            // The over-budget check comes first so red wins even when the nearing-limit test would
            // also hold.
            if (overall.isOverBudget()) {
                progressOverall.setProgressTintList(getColorStateList(R.color.red));
            } else if (overall.isNearingLimit()) {
                progressOverall.setProgressTintList(getColorStateList(R.color.orange));
            } else {
                progressOverall.setProgressTintList(getColorStateList(R.color.green));
            }

            // Click to edit
            cardOverallBudget.setOnClickListener(v -> showAddBudgetDialog(overall));
        } else {
            cardOverallBudget.setVisibility(View.GONE);
        }

        // Load category budgets
        List<Budget> categoryBudgets = dbHelper.getCategoryBudgets(currentMonth);

        // Update spent amounts for each budget
        for (Budget budget : categoryBudgets) {
            // The full month's category sums are fetched on every pass of the outer loop, and the
            // first sum whose category equals the budget's sets its spent value; a budget with no
            // matching sum keeps the spent value it was loaded with.
            List<TransactionDao.CategorySum> sums = dbHelper.getCategoryExpenseSummary(currentMonth);
            for (TransactionDao.CategorySum sum : sums) {
                if (sum.category.equals(budget.getCategory())) {
                    budget.setSpent(sum.total);
                    break;
                }
            }
        }

        // The empty message appears only when there are neither category budgets nor an overall
        // budget; with only an overall budget the list stays visible and gets an empty list.
        if (categoryBudgets.isEmpty() && overall == null) {
            tvNoBudgets.setVisibility(View.VISIBLE);
            rvCategoryBudgets.setVisibility(View.GONE);
        } else {
            tvNoBudgets.setVisibility(View.GONE);
            rvCategoryBudgets.setVisibility(View.VISIBLE);
            // The adapter is refreshed only in this branch, so when the empty state shows, the
            // hidden list keeps its previous contents.
            adapter.setBudgets(categoryBudgets);
        }
    }

    private void showAddBudgetDialog(Budget existingBudget) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_add_budget, null);
        builder.setView(dialogView);

        AutoCompleteTextView spinnerCategory = dialogView.findViewById(R.id.spinnerBudgetCategory);
        EditText etBudgetAmount = dialogView.findViewById(R.id.etBudgetAmount);

        // Setup category spinner
        List<String> categoryNames = new ArrayList<>();
        // The literal "overall" is offered as the first choice and preselected for new budgets, so
        // saving it stores a Budget under that category name.
        categoryNames.add("overall");
        List<Category> categories = dbHelper.getCategoriesByType("expense");
        for (Category cat : categories) {
            categoryNames.add(cat.getName());
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, categoryNames);
        spinnerCategory.setAdapter(categoryAdapter);

        // Pre-fill if editing
        if (existingBudget != null) {
            // Passing false sets the text without filtering, so the dropdown does not pop open;
            // disabling the field keeps the category fixed, and saving then writes the same
            // category and month.
            spinnerCategory.setText(existingBudget.getCategory(), false);
            spinnerCategory.setEnabled(false); // Can't change category
            etBudgetAmount.setText(String.valueOf(existingBudget.getAmount()));
        } else {
            spinnerCategory.setText("overall", false);
        }

        builder.setTitle(existingBudget == null ? "Set Budget" : "Edit Budget");
        // Each validation failure only returns from this click handler, and the dialog still
        // closes because AlertDialog buttons dismiss it, so the typed input is lost.
        builder.setPositiveButton("Save", (dialog, which) -> {
            String category = spinnerCategory.getText().toString().trim();
            String amountStr = etBudgetAmount.getText().toString().trim();

            if (category.isEmpty()) {
                Toast.makeText(this, "Please select a category", Toast.LENGTH_SHORT).show();
                return;
            }

            if (amountStr.isEmpty()) {
                Toast.makeText(this, "Please enter budget amount", Toast.LENGTH_SHORT).show();
                return;
            }

            double amount;
            try {
                // Input such as "0" or "-5" parses but is rejected by the check below, while
                // non-numeric text reaches the NumberFormatException branch.
                amount = Double.parseDouble(amountStr);
                if (amount <= 0) {
                    Toast.makeText(this, "Amount must be greater than 0", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Invalid amount", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both adding and editing build a fresh Budget for currentMonth and hand it to
            // setBudget, then reload.
            Budget budget = new Budget(category, amount, currentMonth);
            dbHelper.setBudget(budget);

            Toast.makeText(this, "Budget saved", Toast.LENGTH_SHORT).show();
            loadBudgets();
        });

        builder.setNegativeButton("Cancel", null);

        if (existingBudget != null) {
            // The Delete button is added only when editing, since a new budget has nothing to
            // delete.
            builder.setNeutralButton("Delete", (dialog, which) -> {
                dbHelper.deleteBudget(existingBudget.getCategory(), currentMonth);
                Toast.makeText(this, "Budget deleted", Toast.LENGTH_SHORT).show();
                loadBudgets();
            });
        }

        builder.show();
    }

    @Override
    public void onBudgetClick(Budget budget) {
        showAddBudgetDialog(budget);
    }

    @Override
    public void onBudgetDelete(Budget budget) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Budget")
                .setMessage("Are you sure you want to delete this budget?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // Deletes by category and month, then reloads so both the overall card and the
                    // list reflect the removal.
                    dbHelper.deleteBudget(budget.getCategory(), currentMonth);
                    loadBudgets();
                    Toast.makeText(this, "Budget deleted", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
