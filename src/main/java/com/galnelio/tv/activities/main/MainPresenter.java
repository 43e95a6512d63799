/*
 * Empty presenter that satisfies MainContract.Presenter for MainActivity.createPresenter.
 */
package com.galnelio.tv.activities.main;

public class MainPresenter extends MainContract.Presenter {

}
