/*
 * Room access to the categories table, whose rows are keyed by name. It offers inserts, an update,
 * deletion by name, a row count, and reads of every category or of those of one type.
 */
package com.expensetracker.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.expensetracker.models.Category;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * Room's default insert strategy aborts on an existing primary key, so inserting a name that
     * is already stored fails.
     */
    @Insert
    void insert(Category category);

    @Insert
    void insertAll(List<Category> categories);

    @Update
    void update(Category category);

    @Query("DELETE FROM categories WHERE name = :name")
    void deleteByName(String name);

    @Query("SELECT COUNT(*) FROM categories")
    int getCategoryCount();

    /**
     * Room stores the boolean as 0 or 1, so DESC lists defaults first, then names alphabetically.
     */
    @Query("SELECT * FROM categories ORDER BY isDefault DESC, name")
    List<Category> getAllCategories();

    @Query("SELECT * FROM categories WHERE type = :type ORDER BY isDefault DESC, name")
    List<Category> getCategoriesByType(String type);

    @Query("SELECT * FROM categories WHERE name = :name")
    Category getCategoryByName(String name);
}
