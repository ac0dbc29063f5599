/*
 * Lists transactions and narrows them with four filters kept in fields: a search text, a category
 * name, and a start and end date set by a preset chip or by a single day from a date picker. Each
 * filter control updates its field, refreshes the reset button and calls loadTransactions, which
 * fetches everything when no filter is set and otherwise passes the fields to searchWithFilters. A
 * summary line shows the row count and the total of the expense rows, and a delete reloads with
 * the same filters.
 */
package com.expensetracker.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.expensetracker.R;
import com.expensetracker.adapters.TransactionAdapter;
import com.expensetracker.models.Category;
import com.expensetracker.models.Transaction;
import com.expensetracker.utils.DatabaseHelper;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's listener so row taps and deletes come back here to edit or to reload.
 */
public class TransactionHistoryActivity extends AppCompatActivity implements TransactionAdapter.OnTransactionClickListener {

    private DatabaseHelper dbHelper;
    private TextInputEditText etSearch;
    private AutoCompleteTextView spinnerFilterCategory;
    private Chip chipToday, chipWeek, chipMonth, chipAll;
    private MaterialButton btnPickDate, btnResetFilters;
    private RecyclerView rvTransactions;
    private TextView tvNoTransactions, tvSummary;
    private TransactionAdapter adapter;

    // Filters - start with all NULL (no filter applied)
    private String filterCategory = null;
    /**
     * A null start and end date means no date filter; chips and the date picker set both together.
     */
    private String filterStartDate = null;
    private String filterEndDate = null;
    /**
     * An empty string means no search; loadTransactions turns it into null before querying.
     */
    private String searchQuery = "";
    private boolean isCustomDateSelected = false;

    /**
     * dateFormat builds the yyyy-MM-dd strings used in queries, with Locale.US so they stay the
     * same whatever the device language; displayDateFormat is only for button text.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat displayDateFormat;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        dbHelper = DatabaseHelper.getInstance(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        displayDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        calendar = Calendar.getInstance();

        initViews();
        setupToolbar();
        setupFilters();
        setupRecyclerView();
        loadTransactions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filters whenever the screen comes back, so edits made on the
        // add screen show in the list.
        loadTransactions();
    }

    private void initViews() {
        etSearch = findViewById(R.id.etSearch);
        spinnerFilterCategory = findViewById(R.id.spinnerFilterCategory);
        chipToday = findViewById(R.id.chipToday);
        chipWeek = findViewById(R.id.chipWeek);
        chipMonth = findViewById(R.id.chipMonth);
        chipAll = findViewById(R.id.chipAll);
        btnPickDate = findViewById(R.id.btnPickDate);
        btnResetFilters = findViewById(R.id.btnResetFilters);
        rvTransactions = findViewById(R.id.rvTransactions);
        tvNoTransactions = findViewById(R.id.tvNoTransactions);
        tvSummary = findViewById(R.id.tvSummary);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Transaction History");
    }

    private void setupFilters() {
        // Setup Category Dropdown
        List<String> categoryNames = new ArrayList<>();
        // Index 0 is the "All Categories" entry, so dropdown position n maps to category n-1 of
        // the fetched list and position 0 means no category filter.
        categoryNames.add("All Categories");
        List<Category> categories = dbHelper.getAllCategories();
        for (Category cat : categories) {
            categoryNames.add(cat.getName());
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, categoryNames);
        spinnerFilterCategory.setAdapter(categoryAdapter);
        // Passing false sets the text without filtering the list, so the dropdown does not pop
        // open.
        spinnerFilterCategory.setText("All Categories", false);
        spinnerFilterCategory.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                filterCategory = null;
            } else {
                // The filter is passed by category name, not by id.
                filterCategory = categoryNames.get(position);
            }
            updateResetButtonVisibility();
            loadTransactions();
        });

        // Search listener
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs a new query with the full text so far.
                searchQuery = s.toString();
                updateResetButtonVisibility();
                loadTransactions();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Date range filter listeners
        View.OnClickListener chipClickListener = v -> {
            // Shared by all four chips; v tells which one was tapped, and exactly that chip ends
            // up checked while any picked custom date is dropped.
            isCustomDateSelected = false;
            btnPickDate.setText("\ud83d\udcc5 Pick Date");
            chipToday.setChecked(v == chipToday);
            chipWeek.setChecked(v == chipWeek);
            chipMonth.setChecked(v == chipMonth);
            chipAll.setChecked(v == chipAll);

            Calendar cal = Calendar.getInstance();
            if (v == chipToday) {
                // Today only: start and end are the same day.
                filterStartDate = dateFormat.format(cal.getTime());
                filterEndDate = filterStartDate;
            } else if (v == chipWeek) {
                // Seven days including today, counted back six days with Calendar handling month
                // edges.
                filterEndDate = dateFormat.format(cal.getTime());
                cal.add(Calendar.DAY_OF_YEAR, -6);
                filterStartDate = dateFormat.format(cal.getTime());
            } else if (v == chipMonth) {
                // Runs from the first of the current calendar month to today, so on the 15th it
                // covers the 1st to the 15th; this uses the calendar month, not the HR month.
                filterEndDate = dateFormat.format(cal.getTime());
                cal.set(Calendar.DAY_OF_MONTH, 1);
                filterStartDate = dateFormat.format(cal.getTime());
            } else {
                // The All chip clears both dates, so with no search or category the plain
                // getAllTransactions path is used.
                filterStartDate = null;
                filterEndDate = null;
            }
            updateResetButtonVisibility();
            loadTransactions();
        };

        chipToday.setOnClickListener(chipClickListener);
        chipWeek.setOnClickListener(chipClickListener);
        chipMonth.setOnClickListener(chipClickListener);
        chipAll.setOnClickListener(chipClickListener);

        // Pick Date Button
        btnPickDate.setOnClickListener(v -> showDatePicker());

        // Reset Filters Button
        btnResetFilters.setOnClickListener(v -> resetAllFilters());

        // Set "All" as default check
        chipAll.setChecked(true);
    }

    private void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        // Opens on today's date; the callback's month is zero-based, as Calendar expects, so it
        // goes straight into set.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, month, dayOfMonth) -> {
                    Calendar selectedCal = Calendar.getInstance();
                    // Only the date fields are set; the time of day left in selectedCal does not
                    // matter, because only the date is formatted.
                    selectedCal.set(year, month, dayOfMonth);

                    // Uncheck all chips
                    chipToday.setChecked(false);
                    chipWeek.setChecked(false);
                    chipMonth.setChecked(false);
                    chipAll.setChecked(false);

                    isCustomDateSelected = true;
                    filterStartDate = dateFormat.format(selectedCal.getTime());
                    // A picked day filters on that single day, with start and end the same.
                    filterEndDate = filterStartDate;

                    // Update button text
                    btnPickDate.setText("\ud83d\udcc5 " + displayDateFormat.format(selectedCal.getTime()));

                    updateResetButtonVisibility();
                    loadTransactions();
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Setting the search text to empty fires the search TextWatcher, which loads once with the
     * other filters still in place; the loadTransactions call at the end is the one that reflects
     * every cleared filter.
     */
    private void resetAllFilters() {
        // Clear search
        etSearch.setText("");
        searchQuery = "";

        // Clear category
        spinnerFilterCategory.setText("All Categories", false);
        filterCategory = null;

        // Clear date filter - set to NULL (no filter)
        filterStartDate = null;
        filterEndDate = null;
        isCustomDateSelected = false;

        // Reset date button
        btnPickDate.setText("\ud83d\udcc5 Pick Date");

        // Check "All" chip
        chipToday.setChecked(false);
        chipWeek.setChecked(false);
        chipMonth.setChecked(false);
        chipAll.setChecked(true);

        // Hide reset button
        btnResetFilters.setVisibility(View.GONE);

        // Reload transactions
        loadTransactions();
    }

    private void updateResetButtonVisibility() {
        // Shows the reset button when any one of the filter fields is set, matching the test
        // loadTransactions uses to decide whether to filter.
        boolean hasFilters = !searchQuery.isEmpty() ||
                filterCategory != null ||
                filterStartDate != null ||
                filterEndDate != null;
        btnResetFilters.setVisibility(hasFilters ? View.VISIBLE : View.GONE);
    }

    private void setupRecyclerView() {
        rvTransactions.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransactionAdapter(this, this);
        rvTransactions.setAdapter(adapter);
    }

    private void loadTransactions() {
        List<Transaction> transactions;

        // If no filters applied, get all transactions
        if (searchQuery.isEmpty() && filterCategory == null && filterStartDate == null && filterEndDate == null) {
            // No filter at all takes the unfiltered query instead of calling searchWithFilters
            // with only nulls.
            transactions = dbHelper.getAllTransactions();
        } else {
            // Apply filters
            transactions = dbHelper.searchWithFilters(
                    searchQuery.isEmpty() ? null : searchQuery,
                    filterCategory,
                    null, // No "Expense/Income" filter
                    filterStartDate,
                    filterEndDate);
        }

        if (transactions.isEmpty()) {
            tvNoTransactions.setVisibility(View.VISIBLE);
            rvTransactions.setVisibility(View.GONE);
            tvSummary.setVisibility(View.GONE);
        } else {
            tvNoTransactions.setVisibility(View.GONE);
            rvTransactions.setVisibility(View.VISIBLE);
            tvSummary.setVisibility(View.VISIBLE);

            // Calculate totals
            double totalExpense = 0;
            for (Transaction t : transactions) {
                if (t.isExpense()) {
                    totalExpense += t.getAmount();
                }
            }

            // Update summary (only expense total)
            String summary = String.format("%d transactions | Total: %s",
                    transactions.size(),
                    DatabaseHelper.formatCurrency(totalExpense));
            tvSummary.setText(summary);

            // The adapter gets the whole filtered list, unlike the five-row list on the home
            // screen.
            adapter.setTransactions(transactions);
        }
    }

    @Override
    public void onTransactionClick(Transaction transaction) {
        Intent intent = new Intent(this, AddTransactionActivity.class);
        intent.putExtra("transaction_id", transaction.getId());
        startActivity(intent);
    }

    @Override
    public void onTransactionDelete(Transaction transaction) {
        // After deleting, the list reloads with the filters that are still set, so the view and
        // the summary stay in step.
        dbHelper.deleteTransaction(transaction.getId());
        loadTransactions();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of starting a new one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
