/*
 * Activity base that gets its controller from the subclass in onCreate and forwards start, stop
 * and state saving to it. The activity acts as the controller's BaseView, and AppCompatActivity
 * supplies the loader manager accessor.
 */
package ru.noties.sunandclouds.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity<C extends BaseController> extends AppCompatActivity implements BaseView {

    protected C mController;

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        // The controller is created after super.onCreate, so mController is null before this
        // point.
        mController = createController();
        mController.onCreate(sis);
    }

    protected abstract C createController();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        mController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mController.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public <V> V findView(@IdRes int id) {
        // Unchecked cast: the type comes from the caller's assignment target, and a mismatch shows
        // up as ClassCastException at the call site.
        return (V) findViewById(id);
    }
}
