/*
 * Holds typed references to the views of the activity_main layout, so code can reach them as
 * fields instead of looking them up by id. Instances come from the static inflate and bind
 * methods, which pass R.layout.activity_main to DataBindingUtil; the library picks the concrete
 * subclass for that layout, and its constructor fills every field once. The fields are final, so a
 * binding always refers to the one view tree it was inflated or bound with. To add or rename a
 * field, the layout, this constructor and the subclass's argument list must all change together.
 */
package com.caldeno.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.caldeno.music.R;
import com.caldeno.music.ui.views.LineProgress;
import com.caldeno.music.ui.views.WindowInsetsFrameLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final TextView AdDivider;
    /**
     * Typed as the Google Mobile Ads AdView, so ad calls such as loadAd need no cast.
     */
    @NonNull
    public final AdView BannerAd;
    @NonNull
    public final RelativeLayout Container;
    @NonNull
    public final RelativeLayout DownloadProgress;
    /**
     * Typed as the app's own WindowInsetsFrameLayout rather than a plain frame, so its methods are
     * reachable directly.
     */
    @NonNull
    public final WindowInsetsFrameLayout FragmentContainer;
    @NonNull
    public final RelativeLayout LoadingView;
    @NonNull
    public final ImageView Logo;
    @NonNull
    public final LinearLayout Notification;
    @NonNull
    public final ImageView NotificationClose;
    @NonNull
    public final ImageView NotificationIcon;
    @NonNull
    public final TextView NotificationText;
    @NonNull
    public final RelativeLayout SmallPlayer;
    /**
     * Typed as the app's LineProgress view, so callers can use its own methods without a cast.
     */
    @NonNull
    public final LineProgress SongProgressView;
    @NonNull
    public final LinearLayout Tab1;
    @NonNull
    public final LinearLayout Tab2;
    @NonNull
    public final LinearLayout Tab3;
    @NonNull
    public final LinearLayout Tab4;
    @NonNull
    public final LinearLayout Tab5;
    @NonNull
    public final LinearLayout Tabs;
    @NonNull
    public final TextView TabsDivider;
    @NonNull
    public final ProgressBar btnBuffer;
    @NonNull
    public final ImageView btnError;
    @NonNull
    public final ImageView btnPause;
    @NonNull
    public final ImageView btnPlay;
    @NonNull
    public final TextView newMusicCounter;
    @NonNull
    public final TextView txtDownloadInfo;
    @NonNull
    public final TextView txtDownloadProgress;
    @NonNull
    public final TextView txtSongCurrentTime;
    @NonNull
    public final TextView txtSongTitle;
    @NonNull
    public final TextView txtSongTotalTime;
    /**
     * Protected, so only subclasses call it, passing views already found in the layout; the
     * parameter order must match the field order used by the subclass.
     */
    protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            TextView AdDivider, AdView BannerAd, RelativeLayout Container,
            RelativeLayout DownloadProgress, WindowInsetsFrameLayout FragmentContainer,
            RelativeLayout LoadingView, ImageView Logo, LinearLayout Notification,
            ImageView NotificationClose, ImageView NotificationIcon, TextView NotificationText,
            RelativeLayout SmallPlayer, LineProgress SongProgressView, LinearLayout Tab1,
            LinearLayout Tab2, LinearLayout Tab3, LinearLayout Tab4, LinearLayout Tab5,
            LinearLayout Tabs, TextView TabsDivider, ProgressBar btnBuffer, ImageView btnError,
            ImageView btnPause, ImageView btnPlay, TextView newMusicCounter,
            TextView txtDownloadInfo, TextView txtDownloadProgress, TextView txtSongCurrentTime,
            TextView txtSongTitle, TextView txtSongTotalTime) {
        // The base class is set up first with the component, the root view and the field count,
        // before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.AdDivider = AdDivider;
        this.BannerAd = BannerAd;
        this.Container = Container;
        this.DownloadProgress = DownloadProgress;
        this.FragmentContainer = FragmentContainer;
        this.LoadingView = LoadingView;
        this.Logo = Logo;
        this.Notification = Notification;
        this.NotificationClose = NotificationClose;
        this.NotificationIcon = NotificationIcon;
        this.NotificationText = NotificationText;
        this.SmallPlayer = SmallPlayer;
        this.SongProgressView = SongProgressView;
        this.Tab1 = Tab1;
        this.Tab2 = Tab2;
        this.Tab3 = Tab3;
        this.Tab4 = Tab4;
        this.Tab5 = Tab5;
        this.Tabs = Tabs;
        this.TabsDivider = TabsDivider;
        this.btnBuffer = btnBuffer;
        this.btnError = btnError;
        this.btnPause = btnPause;
        this.btnPlay = btnPlay;
        this.newMusicCounter = newMusicCounter;
        this.txtDownloadInfo = txtDownloadInfo;
        this.txtDownloadProgress = txtDownloadProgress;
        this.txtSongCurrentTime = txtSongCurrentTime;
        this.txtSongTitle = txtSongTitle;
        this.txtSongTotalTime = txtSongTotalTime;
    }
    /**
     * With attachToRoot true the inflated tree is added to root; when false, root only supplies
     * layout params for the top view.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was last set as the default, which may be
        // null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, using the default component, by delegating to
     * the overload below.
     */
    @Nullable
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With a null root, the top view's layout_ attributes have no parent to resolve against,
        // so the caller should add the view with its own params.
        return DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, component);
    }
    /**
     * For a view already inflated from activity_main, for example by setContentView; the view must
     * come from that layout for the cast below to hold.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The layout id tells the library which binding class to build; the cast succeeds because
        // that id maps to a subclass of this type.
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
