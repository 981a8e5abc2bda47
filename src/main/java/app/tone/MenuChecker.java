/*
 * Keeps the checked pitch-unit item in the options menu in step with the activity's current
 * pitchUnit, refreshing it each time the menu becomes visible.
 */
package app.tone;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import com.obtaro.toneplayer.MainActivity;

/**
 * メニューの音程単位選択表示を更新するリスナー
 */
public final class MenuChecker implements ActionBar.OnMenuVisibilityListener {

    public final Menu menu;
    public final MainActivity activity;

    /**
     * @param menu {@link Menu}オブジェクト
     * @param activity このリスナーを登録したメインActivity
     */
    public MenuChecker(Menu menu, MainActivity activity) {
        this.menu = menu;
        this.activity = activity;
    }

    @Override
    public final void onMenuVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Hiding the menu changes nothing; only the visible transition refreshes.
            updateChecked();
        }
    }

    public final void updateChecked() {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Menu menu = this.menu;
        // A null menu, or an item id not present in it, leaves the menu untouched.
        if (menu != null) {
            MenuItem unit = menu.findItem(activity.pitchUnit.menuId);
            if (unit != null) {
                unit.setChecked(true);
            }
        }
    }

}
