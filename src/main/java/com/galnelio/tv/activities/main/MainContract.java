/*
 * Empty MVP contract for the main screen; it only binds the main presenter, model and view types
 * so MainActivity can parameterize MvpAct.
 */
package com.galnelio.tv.activities.main;

import com.melveren.mvplibrary.BaseModel;
import com.melveren.mvplibrary.BasePresenter;
import com.melveren.mvplibrary.BaseView;

interface MainContract {

    abstract class Presenter extends BasePresenter<View, Model> {

    }

    interface Model extends BaseModel{

    }

    interface View extends BaseView{

    }

}
