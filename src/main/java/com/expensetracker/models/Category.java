/*
 * Room entity for one category row, built through its five-argument constructor. Only the icon can
 * change afterwards, and the name is the primary key, so two rows can never share a name.
 */
package com.expensetracker.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A category is identified by its name. Defaults are seeded by DatabaseHelper.
 */
@Entity(tableName = "categories")
public class Category {

    @PrimaryKey
    @NonNull
    private String name;
    private String icon;
    private String color;
    private String type;
    /**
     * Stored as 0 or 1. CategoryDao sorts on it to list defaults first.
     */
    private boolean isDefault;

    public Category(@NonNull String name, String icon, String color, String type, boolean isDefault) {
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.type = type;
        this.isDefault = isDefault;
    }

    @NonNull
    public String getName() { return name; }

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }

    public String getColor() { return color; }

    public String getType() { return type; }

    public boolean isDefault() { return isDefault; }
}
