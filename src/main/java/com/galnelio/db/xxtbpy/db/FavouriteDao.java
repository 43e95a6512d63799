/*
 * A Room DAO over the favourite table. It can query rows by time, by owner, or by video code and
 * owner, and it can insert-or-replace, delete, update by primary key, or clear every row.
 */
package com.galnelio.db.xxtbpy.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FavouriteDao {

    //查询
    @Query("SELECT * FROM favourite WHERE videoTime <= :time")
    List<Favourite> getFavourite(long time);

    /**
     * Rows come back with the largest id first. That is newest-first only when callers assign ids
     * in increasing order.
     */
    @Query("SELECT * FROM favourite WHERE unionId = :unionId ORDER BY id DESC")
    List<Favourite> getAllFavourite(String unionId);

    @Query("SELECT * FROM favourite WHERE videoCode = :videoCode AND unionId = :unionId")
    List<Favourite> getFavouriteByCode(String videoCode, String unionId);



    //插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFavourite(Favourite... favourites);

    //删除
    @Delete
    void deleteFavourite(Favourite... favourites);

    @Update
    public void updateFavourite(Favourite... favourites);


    @Query("DELETE FROM favourite")
    void deleteAll();
}
