package net.brasalia.emidapos.data.dao;

import androidx.room.Dao;

/**
 * Access to the admin table. No caller queries it yet.
 */
@Dao
public interface AdminDAO {
}
