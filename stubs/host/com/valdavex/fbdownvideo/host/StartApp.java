// The app's start on its host here (README: mvn test -Dtest=StartApp): Robolectric runs
// MainActivity with the Graph stand-in, the routing and the device stand-ins; the storage
// permissions are granted as a user would, the login button is clicked, and what the screen shows
// once the timeline has loaded is printed. Surefire's ordinary test run leaves it out.
package com.valdavex.fbdownvideo.host;

import android.Manifest;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.login_button).performClick();
        final RecyclerView list = activity.findViewById(R.id.rv);
        final SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0 && !swipe.isRefreshing());

        StringBuilder screen = new StringBuilder("\n== ").append(activity.getSupportActionBar().getTitle())
                .append(" - ").append(activity.getSupportActionBar().getSubtitle()).append(" ==\n")
                .append("Drawer: ").append(((TextView) ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0)
                        .findViewById(R.id.tvUserName)).getText()).append('\n');
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            screen.append(String.format("%d. %s | %s | %s%n", i + 1, text(row, R.id.tvUserName),
                    text(row, R.id.tvTime), text(row, R.id.tvDescription)));
        }
        System.out.println(screen);
    }

    private static CharSequence text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText();
    }
}
