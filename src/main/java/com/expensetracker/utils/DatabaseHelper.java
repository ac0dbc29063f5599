/*
 * Keeps a single shared gateway to the Room database and adds bookkeeping around plain DAO calls,
 * plus static date and money formatting helpers. The instance comes from getInstance, which seeds
 * twelve default expense categories on first build when the category table is empty. Every
 * transaction insert, update or delete recomputes the spent totals of the budget for that category
 * and month and of the "overall" budget, using the 20th-to-19th cycle month from
 * getHRMonthFromDate. setBudget also fills in spent right after inserting. The static helpers
 * share two formatter fields and pass "yyyy-MM-dd" and "yyyy-MM" strings between each other.
 */
package com.expensetracker.utils;

import android.content.Context;

import com.expensetracker.database.AppDatabase;
import com.expensetracker.database.BudgetDao;
import com.expensetracker.database.CategoryDao;
import com.expensetracker.database.TransactionDao;
import com.expensetracker.models.Budget;
import com.expensetracker.models.Category;
import com.expensetracker.models.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * DatabaseHelper wraps Room database operations
 * Provides a simplified interface for database access
 */
public class DatabaseHelper {
    
    /**
     * Prepended by formatCurrency to every formatted amount.
     */
    private static final String CURRENCY_PREFIX = "ETB ";
    /**
     * Shared by every static helper below. Stored and parsed dates all use this "yyyy-MM-dd"
     * shape, so string comparisons and substring(0, 7) line up with it. Locale.US keeps the
     * digits ASCII on every device.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Shapes cycle-month and calendar-month keys such as "2024-03", the month form that budget
     * rows and the month queries receive here.
     */
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
    
    /**
     * Built lazily once under the class lock in getInstance and then reused for the life of the
     * process.
     */
    private static DatabaseHelper instance;
    private AppDatabase database;
    private TransactionDao transactionDao;
    private CategoryDao categoryDao;
    private BudgetDao budgetDao;
    
    /**
     * Private, so getInstance is the only way in; the DAOs are fetched once here and reused by
     * every method below.
     */
    private DatabaseHelper(Context context) {
        database = AppDatabase.getInstance(context);
        transactionDao = database.transactionDao();
        categoryDao = database.categoryDao();
        budgetDao = database.budgetDao();
        
        // Initialize default categories if empty
        initializeDefaultCategories();
    }
    
    /**
     * Passes the application context so the singleton never holds an Activity; the Context given
     * on later calls is ignored once the instance exists.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Checking the count first means default categories are inserted only into an empty table, so
     * a user who deletes a default keeps it deleted unless every category is gone.
     */
    private void initializeDefaultCategories() {
        if (categoryDao.getCategoryCount() == 0) {
            List<Category> defaultCategories = new ArrayList<>();
            defaultCategories.add(new Category("Food", "🍔", "#FF6B6B", "expense", true));
            defaultCategories.add(new Category("Travel", "✈️", "#4ECDC4", "expense", true));
            defaultCategories.add(new Category("Rent", "🏠", "#45B7D1", "expense", true));
            defaultCategories.add(new Category("Shopping", "🛒", "#96CEB4", "expense", true));
            defaultCategories.add(new Category("Entertainment", "🎬", "#FFEAA7", "expense", true));
            defaultCategories.add(new Category("Bills", "📄", "#DDA0DD", "expense", true));
            defaultCategories.add(new Category("Health", "💊", "#98D8C8", "expense", true));
            defaultCategories.add(new Category("Education", "📚", "#F7DC6F", "expense", true));
            defaultCategories.add(new Category("Groceries", "🥬", "#82E0AA", "expense", true));
            defaultCategories.add(new Category("Transport", "🚗", "#85C1E9", "expense", true));
            defaultCategories.add(new Category("Gift", "🎁", "#EC7063", "expense", true));
            defaultCategories.add(new Category("Other", "📦", "#ABB2B9", "expense", true));
            categoryDao.insertAll(defaultCategories);
        }
    }
    
    // ========== Transaction Operations ==========
    
    public long addTransaction(Transaction transaction) {
        // Insert comes before the recalculation so the new row is already included in the sums.
        long id = transactionDao.insert(transaction);
        // Recalculate the spent amounts of the affected budgets
        updateBudgetSpent(transaction.getCategory(), getHRMonthFromDate(transaction.getDate()));
        return id;
    }
    
    public void updateTransaction(Transaction transaction) {
        // The stored row is read first so the budget it counted in is recalculated as well.
        Transaction old = transactionDao.getTransactionById(transaction.getId());
        // The update must run before both recalculations so the sums read the new values; when
        // category or cycle month changed, the first call lowers the old budget and the second
        // raises the new one.
        transactionDao.update(transaction);
        if (old != null) updateBudgetSpent(old.getCategory(), getHRMonthFromDate(old.getDate()));
        updateBudgetSpent(transaction.getCategory(), getHRMonthFromDate(transaction.getDate()));
    }
    
    /**
     * A missing id does nothing; the row is read first because after deletion its category and
     * date are no longer available to find the budget to recompute.
     */
    public void deleteTransaction(long id) {
        Transaction transaction = transactionDao.getTransactionById(id);
        if (transaction != null) {
            transactionDao.deleteById(id);
            updateBudgetSpent(transaction.getCategory(), getHRMonthFromDate(transaction.getDate()));
        }
    }
    
    public Transaction getTransactionById(long id) {
        return transactionDao.getTransactionById(id);
    }
    
    public List<Transaction> getAllTransactions() {
        return transactionDao.getAllTransactions();
    }
    
    public List<Transaction> getTransactionsByMonth(String monthYear) {
        return transactionDao.getTransactionsByMonth(monthYear);
    }
    
    public List<Transaction> getTransactionsByDateRange(String startDate, String endDate) {
        return transactionDao.getTransactionsByDateRange(startDate, endDate);
    }
    
    public List<Transaction> getTransactionsByDate(String date) {
        return transactionDao.getTransactionsByDate(date);
    }
    
    public List<Transaction> searchTransactions(String query) {
        return transactionDao.searchTransactions(query);
    }
    
    public List<Transaction> searchWithFilters(String query, String category, String type, String startDate, String endDate) {
        return transactionDao.searchWithFilters(query, category, type, startDate, endDate);
    }
    
    // ========== Category Operations ==========
    
    public void addCategory(Category category) {
        categoryDao.insert(category);
    }
    
    public void updateCategory(Category category) {
        categoryDao.update(category);
    }
    
    public void deleteCategory(String name) {
        categoryDao.deleteByName(name);
    }
    
    public List<Category> getAllCategories() {
        return categoryDao.getAllCategories();
    }
    
    public List<Category> getCategoriesByType(String type) {
        return categoryDao.getCategoriesByType(type);
    }
    
    public Category getCategoryByName(String name) {
        return categoryDao.getCategoryByName(name);
    }
    
    // ========== Budget Operations ==========
    
    public void setBudget(Budget budget) {
        // Recomputing right after insert relies on the row now existing, since updateSpent targets
        // it by category and month.
        budgetDao.insert(budget);
        // The stored row starts at spent 0: count what the month already holds.
        updateBudgetSpent(budget.getCategory(), budget.getMonth());
    }
    
    /**
     * Unlike setBudget, the spent figure is written as given and not recomputed from transactions.
     */
    public void updateBudget(Budget budget) {
        budgetDao.update(budget);
    }
    
    public void deleteBudget(String category, String month) {
        budgetDao.deleteByCategoryAndMonth(category, month);
    }
    
    public Budget getOverallBudget(String month) {
        return budgetDao.getOverallBudget(month);
    }
    
    public List<Budget> getCategoryBudgets(String month) {
        return budgetDao.getCategoryBudgets(month);
    }
    
    public List<Budget> getBudgetsByMonth(String month) {
        return budgetDao.getBudgetsByMonth(month);
    }
    
    /**
     * Also called directly with a cycle month from the transaction methods. Null sums mean no
     * matching expenses and are stored as 0. For example, expenses of 300 and 200 in Food plus 100
     * in Rent for "2024-03" store 500 on the Food budget and 600 on the "overall" budget; if no
     * budget row exists for a pair, the update simply has no row to change.
     */
    public void updateBudgetSpent(String category, String month) {
        Double spent = transactionDao.getCategoryExpenseByMonth(category, month);
        if (spent == null) spent = 0.0;
        budgetDao.updateSpent(category, month, spent);
        
        // Also update overall budget
        Double totalSpent = transactionDao.getTotalExpenseByMonth(month);
        if (totalSpent == null) totalSpent = 0.0;
        budgetDao.updateSpent("overall", month, totalSpent);
    }
    
    // ========== Statistics Operations ==========
    
    public double getTotalIncome(String month) {
        Double income = transactionDao.getTotalIncomeByMonth(month);
        return income != null ? income : 0.0;
    }
    
    public double getTotalExpense(String month) {
        Double expense = transactionDao.getTotalExpenseByMonth(month);
        return expense != null ? expense : 0.0;
    }
    
    public double getBalance(String month) {
        return getTotalIncome(month) - getTotalExpense(month);
    }
    
    /**
     * Returns 0 both when no overall budget is set and when it is exactly used up, so callers
     * cannot tell those apart from this value alone.
     */
    public double getRemainingBudget(String month) {
        Budget overall = getOverallBudget(month);
        if (overall == null) return 0;
        return overall.getRemaining();
    }
    
    public List<TransactionDao.CategorySum> getCategoryExpenseSummary(String month) {
        return transactionDao.getCategoryExpenseSummary(month);
    }
    
    public List<TransactionDao.MonthlySum> getMonthlyExpenseSummary() {
        return transactionDao.getMonthlyExpenseSummary();
    }
    
    public List<TransactionDao.MonthlySum> getMonthlyIncomeSummary() {
        return transactionDao.getMonthlyIncomeSummary();
    }
    
    // ========== Utility Methods ==========
    
    public static String getCurrentDate() {
        // Produces today's date in the stored "yyyy-MM-dd" shape, which getHRMonthFromDate and the
        // range fallbacks reuse.
        return dateFormat.format(new Date());
    }
    
    public static String getCurrentMonth() {
        return monthFormat.format(new Date());
    }
    
    /**
     * Get current Oct 20 -> Nov 19 cycle month
     * If today is before 20th, current month is previous month (Oct 20 -> Nov 19 = Oct cycle)
     * If today is 20th or after, current month is current month (Nov 20 -> Dec 19 = Nov cycle)
     */
    public static String getCurrentHRMonth() {
        // Routes today's date through the same rule used when saving transactions, so the current
        // cycle key matches what budget recalculation writes.
        return getHRMonthFromDate(getCurrentDate());
    }
    
    /**
     * Get Oct 20 -> Nov 19 cycle month for a given date
     * Logic: If day < 20, belongs to previous month's cycle
     *        If day >= 20, belongs to current month's cycle
     */
    public static String getHRMonthFromDate(String date) {
        // Anything shorter than a full "yyyy-MM-dd" falls back to the calendar month of today
        // rather than failing.
        if (date == null || date.length() < 10) {
            return getCurrentMonth();
        }
        try {
            Date parsedDate = dateFormat.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(parsedDate);
            
            // Example: "2024-03-05" has day 5, so one month is subtracted and "2024-02" is
            // returned; "2024-01-10" crosses the year and gives "2023-12"; "2024-03-20" stays
            // "2024-03".
            int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            
            // If day is before 20, it belongs to previous month's cycle
            if (dayOfMonth < 20) {
                cal.add(Calendar.MONTH, -1);
            }
            
            return monthFormat.format(cal.getTime());
        } catch (ParseException e) {
            // An unparsable full-length string also falls back to today's calendar month, so a bad
            // date is counted in the current period.
            return getCurrentMonth();
        }
    }
    
    /**
     * Get date range for Oct 20 -> Nov 19 cycle
     */
    public static String[] getHRMonthDateRange(String hrMonth) {
        // Example: "2024-01" gives start "2024-01-20"; adding a month gives 2024-02-20, and
        // setting day 19 gives end "2024-02-19". The day is set to 20 before adding the month, so
        // the month step never has to clamp a short month; "2024-12" rolls into "2025-01-19".
        try {
            Date date = monthFormat.parse(hrMonth);
            String[] range = new String[2];
            Calendar cal = Calendar.getInstance();
            
            // Start date: 20th of the given month
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_MONTH, 20);
            range[0] = dateFormat.format(cal.getTime());
            
            // End date: 19th of next month
            cal.add(Calendar.MONTH, 1);
            cal.set(Calendar.DAY_OF_MONTH, 19);
            range[1] = dateFormat.format(cal.getTime());
            
            return range;
        } catch (ParseException e) {
            // An unparsable key yields a one-day range of today so callers always get two
            // elements.
            return new String[]{ getCurrentDate(), getCurrentDate() };
        }
    }
    
    /**
     * Get display name for Oct 20 -> Nov 19 cycle
     */
    public static String getHRMonthName(String hrMonth) {
        // Example: "2024-01" becomes two short dates joined by " - ", such as "Jan 20, 2024 - Feb
        // 19, 2024" in an English locale.
        String[] range = getHRMonthDateRange(hrMonth);
        return formatDisplayDateShort(range[0]) + " - " + formatDisplayDateShort(range[1]);
    }
    
    private static String formatDisplayDateShort(String dateStr) {
        try {
            Date date = dateFormat.parse(dateStr);
            // Month names follow the device locale, unlike the stored formats, so this text is for
            // display only and is not parsed back.
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            return displayFormat.format(date);
        } catch (ParseException e) {
            return dateStr;
        }
    }
    
    public static String getMonthFromDate(String date) {
        // Takes the calendar month straight from the string, so "2024-03-05" gives "2024-03" here
        // but "2024-02" from getHRMonthFromDate.
        if (date == null || date.length() < 7) return getCurrentMonth();
        return date.substring(0, 7);
    }
    
    public static String formatCurrency(double amount) {
        // Locale.US fixes comma grouping and a dot decimal: 1234.5 becomes "ETB 1,234.50", and a
        // negative amount keeps its minus sign after the prefix.
        return CURRENCY_PREFIX + String.format(Locale.US, "%,.2f", amount);
    }
    
    /**
     * On a parse failure the input is returned unchanged, so a malformed stored date still shows
     * something.
     */
    public static String formatDate(String dateStr) {
        try {
            Date date = dateFormat.parse(dateStr);
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            return displayFormat.format(date);
        } catch (ParseException e) {
            return dateStr;
        }
    }
    
    public static String getMonthName(String monthYear) {
        try {
            Date date = monthFormat.parse(monthYear);
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            return displayFormat.format(date);
        } catch (ParseException e) {
            return monthYear;
        }
    }
    
    /**
     * Moves to the locale's first day of the current week, then 6 days on, giving a seven-day
     * range; in a locale whose week starts Sunday, a Wednesday yields that Sunday through
     * Saturday.
     */
    public static String[] getWeekDateRange() {
        String[] range = new String[2];
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        range[0] = dateFormat.format(cal.getTime());
        cal.add(Calendar.DAY_OF_WEEK, 6);
        range[1] = dateFormat.format(cal.getTime());
        return range;
    }
    
    /**
     * Calendar-month bounds, not cycle bounds: "2024-02" gives "2024-02-01" to "2024-02-29"
     * because getActualMaximum accounts for leap years.
     */
    public static String[] getMonthDateRange(String monthYear) {
        try {
            Date date = monthFormat.parse(monthYear);
            String[] range = new String[2];
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            range[0] = dateFormat.format(cal.getTime());
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            range[1] = dateFormat.format(cal.getTime());
            return range;
        } catch (ParseException e) {
            return new String[]{ getCurrentDate(), getCurrentDate() };
        }
    }
}
