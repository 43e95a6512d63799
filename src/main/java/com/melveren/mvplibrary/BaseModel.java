package com.melveren.mvplibrary;

/**
 * Marker for the data side of a contract.
 */
public interface BaseModel {
}
