package com.valdevia.business.wing;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import unnamed.TopPage;

/**
 * The map activity's base: the platform lifecycle as onActivity* hooks, and the page container
 * that its pages live in.
 */
public class WingActivity extends FragmentActivity {
    private TopPage pageContainer;

    /**
     * The platform callbacks are final, so subclasses hook in only through the onActivity*
     * methods. Each runs super first, so the platform state is in place before the hook sees it.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreate(savedInstanceState);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        onActivityStart();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        onActivityResume();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        onActivityPause();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        onActivityStop();
    }

    @Override
    protected final void onDestroy() {
        // Unlike the others, the hook runs before super.onDestroy(), so subclasses tear down while
        // the activity is still intact.
        onActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onActivityNewIntent(intent);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onPostResume() {
        super.onPostResume();
        onWindowResume();
    }

    public void onActivityCreate(Bundle savedInstanceState) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityNewIntent(Intent intent) {
        // Keeps getIntent() returning the newest intent; an override that skips super keeps the
        // old one.
        setIntent(intent);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onWindowResume() {
    }

    /**
     * Not checked for null; getPageContainer() returns null until a container is attached.
     */
    public void attachPageContainer(TopPage container) {
        pageContainer = container;
    }

    public TopPage getPageContainer() {
        return pageContainer;
    }
}
