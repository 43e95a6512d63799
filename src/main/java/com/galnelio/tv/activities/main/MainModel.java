/*
 * Empty model that satisfies MainContract.Model so MainActivity.createModel can return one.
 */
package com.galnelio.tv.activities.main;

public class MainModel implements MainContract.Model {

}
