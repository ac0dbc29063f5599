package com.expensetracker.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.expensetracker.models.Budget;

import java.util.List;

/**
 * Budgets are keyed by category and HR month; "overall" is the whole month's budget.
 */
@Dao
public interface BudgetDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Budget budget);

    @Update
    void update(Budget budget);

    @Query("DELETE FROM budgets WHERE category = :category AND month = :month")
    void deleteByCategoryAndMonth(String category, String month);

    @Query("SELECT * FROM budgets WHERE category = 'overall' AND month = :month")
    Budget getOverallBudget(String month);

    @Query("SELECT * FROM budgets WHERE category != 'overall' AND month = :month ORDER BY category")
    List<Budget> getCategoryBudgets(String month);

    @Query("SELECT * FROM budgets WHERE month = :month")
    List<Budget> getBudgetsByMonth(String month);

    @Query("UPDATE budgets SET spent = :spent WHERE category = :category AND month = :month")
    void updateSpent(String category, String month, double spent);
}
