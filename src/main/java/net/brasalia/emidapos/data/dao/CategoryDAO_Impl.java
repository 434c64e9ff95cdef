/*
 * Implements CategoryDAO with no query methods and keeps only the database it was given.
 * getRequiredConverters reports that it needs no type converters.
 */
package net.brasalia.emidapos.data.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDAO_Impl implements CategoryDAO {
  private final RoomDatabase __db;

  public CategoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
