/*
 * Room queries over the transactions table. They cover single-row writes and lookups by id, lists
 * filtered by HR month, date, date range or text, and expense or income totals grouped by category
 * or month. Every month filter and grouping uses the same strftime shift, so a row falls into the
 * same HR month whichever query reads it.
 */
package com.expensetracker.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.expensetracker.models.Transaction;

import java.util.List;

/**
 * A "month" here is the HR month key "yyyy-MM" (20th to 19th): shifting a date back 19 days
 * gives the calendar month of its cycle. Lists are newest date first.
 */
@Dao
public interface TransactionDao {

    /**
     * Row shape for getCategoryExpenseSummary. Room fills the fields from the columns named
     * category and total, so the SQL aliases must keep these names.
     */
    class CategorySum {
        public String category;
        public double total;
    }

    /**
     * Row shape for both monthly summaries, filled from the month and total aliases.
     */
    class MonthlySum {
        public String month;
        public double total;
    }

    @Insert
    long insert(Transaction transaction);

    @Update
    void update(Transaction transaction);

    @Query("DELETE FROM transactions WHERE id = :id")
    void deleteById(long id);

    @Query("SELECT * FROM transactions WHERE id = :id")
    Transaction getTransactionById(long id);

    @Query("SELECT * FROM transactions ORDER BY date DESC, id DESC")
    List<Transaction> getAllTransactions();

    /**
     * Example: 2026-01-19 shifted back 19 days is 2025-12-31, giving key 2025-12. 2026-01-20
     * becomes 2026-01-01, giving key 2026-01.
     */
    @Query("SELECT * FROM transactions WHERE strftime('%Y-%m', date, '-19 days') = :month ORDER BY date DESC, id DESC")
    List<Transaction> getTransactionsByMonth(String month);

    /**
     * BETWEEN includes both ends and compares the date strings as text.
     */
    @Query("SELECT * FROM transactions WHERE date BETWEEN :startDate AND :endDate ORDER BY date DESC, id DESC")
    List<Transaction> getTransactionsByDateRange(String startDate, String endDate);

    @Query("SELECT * FROM transactions WHERE date = :date ORDER BY id DESC")
    List<Transaction> getTransactionsByDate(String date);

    @Query("SELECT * FROM transactions WHERE description LIKE '%' || :query || '%' OR category LIKE '%' || :query || '%' ORDER BY date DESC, id DESC")
    List<Transaction> searchTransactions(String query);

    /**
     * Each null argument switches its own filter off, so five nulls return every row. The date
     * bounds are inclusive.
     */
    @Query("SELECT * FROM transactions WHERE (:query IS NULL OR description LIKE '%' || :query || '%' OR category LIKE '%' || :query || '%')"
            + " AND (:category IS NULL OR category = :category) AND (:type IS NULL OR type = :type)"
            + " AND (:startDate IS NULL OR date >= :startDate) AND (:endDate IS NULL OR date <= :endDate)"
            + " ORDER BY date DESC, id DESC")
    List<Transaction> searchWithFilters(String query, String category, String type, String startDate, String endDate);

    /**
     * SUM yields SQL NULL when no row matches, which arrives as a null Double rather than 0.
     */
    @Query("SELECT SUM(amount) FROM transactions WHERE type = 'expense' AND category = :category AND strftime('%Y-%m', date, '-19 days') = :month")
    Double getCategoryExpenseByMonth(String category, String month);

    @Query("SELECT SUM(amount) FROM transactions WHERE type = 'expense' AND strftime('%Y-%m', date, '-19 days') = :month")
    Double getTotalExpenseByMonth(String month);

    @Query("SELECT SUM(amount) FROM transactions WHERE type = 'income' AND strftime('%Y-%m', date, '-19 days') = :month")
    Double getTotalIncomeByMonth(String month);

    @Query("SELECT category, SUM(amount) AS total FROM transactions WHERE type = 'expense' AND strftime('%Y-%m', date, '-19 days') = :month GROUP BY category ORDER BY total DESC")
    List<CategorySum> getCategoryExpenseSummary(String month);

    /**
     * Month keys are yyyy-MM text, so DESC puts the newest month first.
     */
    @Query("SELECT strftime('%Y-%m', date, '-19 days') AS month, SUM(amount) AS total FROM transactions WHERE type = 'expense' GROUP BY month ORDER BY month DESC")
    List<MonthlySum> getMonthlyExpenseSummary();

    @Query("SELECT strftime('%Y-%m', date, '-19 days') AS month, SUM(amount) AS total FROM transactions WHERE type = 'income' GROUP BY month ORDER BY month DESC")
    List<MonthlySum> getMonthlyIncomeSummary();
}
