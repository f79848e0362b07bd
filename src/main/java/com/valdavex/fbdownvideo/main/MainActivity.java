/*
 * Runs the app's main screen: after a Facebook login it requests videos for a chosen owner id and
 * feed type through FbVideoManager, shows them in a paged list, and can also show videos
 * bookmarked in the local database. Control runs from the login callback or a drawer choice to
 * checkLogin or setDataUser, then loadVideo, then FbVideoManager, whose answer returns in
 * onFinishLoadVideo and fills the list shown by the adapter. The fields idUser, typeVideo, offset,
 * loadMore and isEndOfVideoFound are shared by these steps. setDataUser must run before loadVideo
 * so that each new feed starts at offset 0. Friend, group and page pickers are opened for a
 * result, and onActivityResult turns the picked item into the new feed owner.
 */
package com.valdavex.fbdownvideo.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.valdavex.fbdownvideo.R;
import com.valdavex.fbdownvideo.database.FbVideoBookmark;
import com.valdavex.fbdownvideo.downloaded.DownloadActivity;
import com.valdavex.fbdownvideo.friend.Friend;
import com.valdavex.fbdownvideo.friend.FriendActivity;
import com.valdavex.fbdownvideo.group.Group;
import com.valdavex.fbdownvideo.group.GroupActivity;
import com.valdavex.fbdownvideo.page.Page;
import com.valdavex.fbdownvideo.page.PageActivity;
import com.valdavex.fbdownvideo.support.SupportActivity;
import com.valdavex.fbdownvideo.util.ThemeUtil;
import com.valdavex.fbdownvideo.util.Var;
import com.valdavex.fbdownvideo.video.FbVideo;
import com.valdavex.fbdownvideo.video.FbVideoManager;
import com.valdavex.fbdownvideo.video.VideoAdapter;
import com.valdavex.fbdownvideo.volley.Json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for drawer menu clicks, swipe-to-refresh and finished video loads from
 * FbVideoManager.
 */
public class MainActivity extends BaseActivity
		implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener,
		FbVideoManager.OnFinishLoadVideo {

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the three pickers apart.
	 */
	private static final int CODE_OF_ACTIVITY_FRIEND = 1, CODE_OF_ACTIVITY_GROUP = 2, CODE_OF_ACTIVITY_PAGE = 3;
	private VideoAdapter videoAdapter;
	/**
	 * The same list instance is handed to the adapter in connectView, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	private ArrayList<FbVideo> listVideo;

	private TextView tvUserName;

	private ViewGroup loginLayout, layoutProfile, layoutAppInfo;

	private ProgressBar progressBarBottom;

	private NetworkImageView ivCover;
	private TextView tvNotify;
	private SwipeRefreshLayout swipeRefreshLayout;

	private ProfilePictureView ivAvata;
	/**
	 * typeVideo holds the feed kind: "newsFeed", "uploaded", "tagged", "group", "page",
	 * "bookmark", or the type string returned by the friend picker.
	 */
	private String idUser, nameUser, typeVideo;
	private boolean loadMore = false;

	/**
	 * offset is the start position of the next request. A first news feed request asks for 80
	 * items, later news feed pages ask for 150, and every other type asks for 500.
	 */
	private int offset = 0, limitDefault = 500, limitNewsFeed = 150, limitNewsFeedFrist = 80;
	private CallbackManager callbackManager;
	// facebook api
	FacebookCallback fbCallBack = new FacebookCallback<LoginResult>() {

		@Override
		public void onSuccess(LoginResult loginResult) {
			// checkLogin reads Profile.getCurrentProfile(), so when the profile is not there yet a
			// tracker waits for the first profile change, stops itself, and only then calls
			// checkLogin.
			if (Profile.getCurrentProfile() == null) {
				mProfileTracker = new ProfileTracker() {

					@Override
					protected void onCurrentProfileChanged(Profile profile, Profile profile2) {
						// profile2 is the new profile
						mProfileTracker.stopTracking();
						checkLogin();
					}
				};
			} else {
				checkLogin();
			}
		}

		@Override
		public void onCancel() {
			// A cancelled login only writes a log line, and the login layout stays as it was.
			Log.e("Login", "onCancel");
		}

		@Override
		public void onError(FacebookException exception) {
			exception.printStackTrace();
			Log.e("Login", "onError");
		}
	};
	/**
	 * Created in onCreate with this activity as its listener, so each request it makes ends in
	 * onFinishLoadVideo.
	 */
	private FbVideoManager fbVideoManager;

	private boolean isEndOfVideoFound=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK and callbackManager are set up before connectView, because connectView registers
		// the login button with callbackManager.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		fbVideoManager = new FbVideoManager(context);
		fbVideoManager.setOnFinishLoadVideo(this);
		// Prints each value in the map returned for the group named "test" to standard output.
		HashMap<String, String> map = (HashMap<String, String>) Var.getGroup(context, "test").getAll();
		for (String item : map.keySet()) {
			System.out.println("test:" + map.get(item));
		}
		setContentView(R.layout.activity_main);

		// connectView must come first: checkLogin switches the views it finds and may start a load
		// whose result updates the adapter.
		connectView();
		checkLogin();
		getPermision();
		loadTokenFromWeb();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the Facebook callback manager so that a login started by the
		// login button reaches fbCallBack.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// The friend picker returns the friend as JSON and a video type; the friend's id and name
		// become the feed owner. Without the JSON extra, the current feed is kept.
		if (requestCode == CODE_OF_ACTIVITY_FRIEND && resultCode == RESULT_OK) {
			String jsonFriend = data.getStringExtra("KEY_JSON_FRIEND");
			String typeVideo = data.getStringExtra("KEY_TYPE_VIDEO");
			if (jsonFriend != null) {
				Friend friend = Json.fromJson(null, jsonFriend, Friend.class);
				setDataUser(friend.getId(), friend.getName(), typeVideo);
				loadVideo();
			}

		}
		// A picked group becomes the owner with the fixed type "group".
		if (requestCode == CODE_OF_ACTIVITY_GROUP && resultCode == RESULT_OK) {
			String jsonGroup = data.getStringExtra("KEY_JSON_GROUP");
			if (jsonGroup != null) {
				Group group = Json.fromJson(null, jsonGroup, Group.class);
				setDataUser(group.getId(), group.getName(), "group");
				loadVideo();
			}
		}
		// A picked page becomes the owner with the fixed type "page".
		if (requestCode == CODE_OF_ACTIVITY_PAGE && resultCode == RESULT_OK) {
			String jsonPage = data.getStringExtra("KEY_JSON_PAGE");
			if (jsonPage != null) {
				Page page = Json.fromJson(null, jsonPage, Page.class);
				setDataUser(page.getId(), page.getName(), "page");
				loadVideo();
			}
		}
	}

	private void connectView() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Ties the drawer to the toolbar so the toolbar icon opens and closes it.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.addDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// find view
		loginLayout = (ViewGroup) findViewById(R.id.loginLayout);

		View headerView = navigationView.getHeaderView(0);
		layoutProfile = (ViewGroup) headerView.findViewById(R.id.layoutProfile);
		layoutAppInfo = (ViewGroup) headerView.findViewById(R.id.layoutAppInfo);
		ivCover = (NetworkImageView) headerView.findViewById(R.id.ivCover);
		ivAvata = (ProfilePictureView) headerView.findViewById(R.id.ivAvata);
		tvUserName = (TextView) headerView.findViewById(R.id.tvUserName);
		progressBarBottom = (ProgressBar) findViewById(R.id.progressBottom);
		progressBarBottom.setVisibility(View.GONE);

		LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
		// These read permissions are requested on each login made through this button.
		loginButton.setReadPermissions(Arrays.asList("user_videos", "user_posts", "user_managed_groups", "user_likes"));
		loginButton.registerCallback(callbackManager, fbCallBack);
		// recyclerview

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
		recyclerView.setHasFixedSize(false);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		videoAdapter = new VideoAdapter(context, listVideo = new ArrayList<FbVideo>());
		videoAdapter.setOnItemActionListener(new VideoAdapter.OnItemActionListener() {
			@Override
			public void onUnBookmark() {
				// Removing a bookmark while the bookmark list is shown rebuilds that list from the
				// database; in other feeds nothing reloads.
				if (typeVideo.equals("bookmark")) {
					loadVideo();
				}
			}
		});
		recyclerView.setAdapter(videoAdapter);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// A page load is asked for when the last item of the list becomes visible.
				int totalItem = layoutManager.getItemCount();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// The loadMore flag stops repeated scroll events from stacking requests while one
				// is in flight. isEndOfVideoFound is set once a load brings no video, and paging
				// (setDataUser) clears it.
				if (!loadMore && lastVisibleItem == totalItem - 1 && !isEndOfVideoFound) {
					loadMoreVideo();
				}
			}
		});
		// swipe layout
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Applies the app's colors to the refresh spinner.
		ThemeUtil.setWwipeRefresColor(swipeRefreshLayout);
		tvNotify = (TextView) findViewById(R.id.tvNotify);

	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Back first closes an open drawer. If the user is logged in and another owner's feed is
		// shown, back returns to the user's own news feed. Otherwise the activity handles back as
		// usual.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		}
		// is loging
		else if (Var.isLogin() && !idUser.equals(Profile.getCurrentProfile().getId())) {
			setDataUser(Profile.getCurrentProfile().getId(), Profile.getCurrentProfile().getName(), "newsFeed");
			loadVideo();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Returns false only when the item is in the login-only list and the user is not logged in.
	 * For example, nav_bookmark is not in the list, so it is allowed while logged out.
	 */
	private boolean requestLoginBeforeSelect(int id) {
		boolean allow = true;
		int[] idsMustLogin = { R.id.nav_timeline_video, R.id.nav_my_video, R.id.nav_tagged_video, R.id.nav_friend_video,
				R.id.nav_group, R.id.nav_page };
		LOOP: for (int anIdsMustLogin : idsMustLogin) {
			if (id == anIdsMustLogin) {
				allow = Var.isLogin() ? true : false;
				break LOOP;
			}
		}
		return allow;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		boolean allow = requestLoginBeforeSelect(item.getItemId());
		// A refused item shows a toast and returns false before the drawer is closed, so the
		// drawer stays open and the item is not marked as selected.
		if (!allow) {
			Var.toast(context, R.string.please_login);
			return false;
		} else {
			switch (item.getItemId()) {
			case R.id.nav_timeline_video:
				setDataUser(Profile.getCurrentProfile().getId(), Profile.getCurrentProfile().getName(), "newsFeed");
				loadVideo();
				break;
			case R.id.nav_my_video:
				setDataUser(Profile.getCurrentProfile().getId(), Profile.getCurrentProfile().getName(), "uploaded");
				loadVideo();
				break;
			case R.id.nav_tagged_video:
				setDataUser(Profile.getCurrentProfile().getId(), Profile.getCurrentProfile().getName(), "tagged");
				loadVideo();
				break;
			case R.id.nav_friend_video:
				showActivityFromVideo(FriendActivity.class, CODE_OF_ACTIVITY_FRIEND);
				break;
			case R.id.nav_group:
				showActivityFromVideo(GroupActivity.class, CODE_OF_ACTIVITY_GROUP);
				break;
			case R.id.nav_page:
				showActivityFromVideo(PageActivity.class, CODE_OF_ACTIVITY_PAGE);
				break;
			// Only the type changes here, not setDataUser, so owner, name and offset stay as they
			// were; the bookmark path of loadVideo ignores them.
			case R.id.nav_bookmark:
				typeVideo = "bookmark";
				loadVideo();
				break;
			case R.id.nav_downloaded:
				startActivity(new Intent(context, DownloadActivity.class));
				break;
			case R.id.suport:
				startActivity(new Intent(context, SupportActivity.class));
				break;
			case R.id.logout:
				// After logging out, checkLogin switches the layouts back to the logged-out state.
				LoginManager.getInstance().logOut();
				checkLogin();
				break;
			}
		}
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	// profile tracker (wait for profile info update from facebook)
	ProfileTracker mProfileTracker;

	// check mLogin
	private void checkLogin() {
		// When logged out, the login layout and app info show. When logged in, the header is
		// filled, the feed resets to the user's own news feed, and videos and the cover photo are
		// loaded.
		if (!Var.isLogin()) {
			loginLayout.setVisibility(View.VISIBLE);
			layoutProfile.setVisibility(View.GONE);
			layoutAppInfo.setVisibility(View.VISIBLE);
		} else {
			loginLayout.setVisibility(View.GONE);
			layoutProfile.setVisibility(View.VISIBLE);
			layoutAppInfo.setVisibility(View.GONE);
			ivAvata.setProfileId(Profile.getCurrentProfile().getId());
			tvUserName.setText(Profile.getCurrentProfile().getName());
			setDataUser(Profile.getCurrentProfile().getId(), Profile.getCurrentProfile().getName(), "newsFeed");
			loadVideo();
			loadCover();
		}
	}

	/**
	 * Every change of feed owner or type resets paging. Offset restarts at 0 for the next
	 * loadVideo, and the end of the list is not yet found.
	 */
	private void setDataUser(String idUser, String nameUser, String typeVideo) {
		// set data
		this.idUser = idUser;
		this.nameUser = nameUser;
		this.typeVideo = typeVideo;
		this.offset = 0;
		this.isEndOfVideoFound = false;
	}

	/**
	 * Bookmarks are read from the database and parsed on the spot, without FbVideoManager. Every
	 * other type needs a login: it shows the spinner and asks FbVideoManager for items from
	 * offset, 80 for news feed and 500 otherwise, with the answer coming back in
	 * onFinishLoadVideo.
	 */
	private void loadVideo() {
		if ("bookmark".equals(typeVideo)) {
			getSupportActionBar().setTitle(R.string.bookmark_video);
			getSupportActionBar().setSubtitle("");
			List<FbVideoBookmark> ls = new Select().from(FbVideoBookmark.class).execute();
			listVideo.clear();
			if (ls != null && ls.size() > 0) {
				System.out.println(Json.toJson(ls));
				for (FbVideoBookmark bookmark : ls) {
					// A bookmark whose stored content parses to null is left out of the list.
					FbVideo video = Json.fromJson(null, bookmark.getContent(), FbVideo.class);
					if (video != null) {
						listVideo.add(video);
					}
				}
				// A null message hides the notice; otherwise the no-bookmark text is shown.
				ThemeUtil.finishLoad(tvNotify, null);
			} else {
				ThemeUtil.finishLoad(tvNotify, Var.getString(context, R.string.no_bookmark_video));
			}
			videoAdapter.notifyDataSetChanged();
			ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
		} else {
			System.out.println("not bookmark type");
			// Without a login, no request is made and only the spinner is dismissed.
			if (!Var.isLogin()) {
				ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
			} else {
				setTitle();
				ThemeUtil.showSwipeRefreshLayout(swipeRefreshLayout);

				if (typeVideo.equals("newsFeed")) {
					fbVideoManager.loadVideo(idUser, typeVideo, offset, limitNewsFeedFrist);
				} else {
					fbVideoManager.loadVideo(idUser, typeVideo, offset, limitDefault);
				}
			}

		}

	}

	/**
	 * The bookmark list is never paged. loadMore is set before the request, so onFinishLoadVideo
	 * appends instead of clearing and the scroll listener does not ask again. For other types
	 * offset goes 0, 500, 1000, and so on.
	 */
	private void loadMoreVideo() {
		if (!typeVideo.equals("bookmark")) {
			loadMore = true;
			// load more
			progressBarBottom.setVisibility(View.VISIBLE);
			if (typeVideo.equals("newsFeed")) {
				// The offset moves past what the last request asked for: 80 after the first
				// news feed call, 150 after each later one.
				offset += offset == 0 ? limitNewsFeedFrist : limitNewsFeed;
				fbVideoManager.loadVideo(idUser, typeVideo, offset, limitNewsFeed);
			} else {
				offset += limitDefault;
				fbVideoManager.loadVideo(idUser, typeVideo, offset, limitDefault);
			}
		}

	}

	/**
	 * The owner's name becomes the title, and the subtitle is picked by type. Any other type finds
	 * an empty subtitle, which is never set, so the subtitle already shown stays.
	 */
	private void setTitle() {
		String subTitle = "";
		if (typeVideo != null) {
			switch (typeVideo) {
			case "uploaded":
				subTitle = Var.getString(context, R.string.video_uploaded);
				break;
			case "tagged":
				subTitle = Var.getString(context, R.string.video_tagged);
				break;
			case "group":
				subTitle = Var.getString(context, R.string.group_video);
				break;
			case "page":
				subTitle = Var.getString(context, R.string.page_video);
				break;
			case "newsFeed":
				subTitle = Var.getString(context, R.string.timeline_video);
				break;
			default:
				break;
			}
		}
		getSupportActionBar().setTitle(nameUser);
		// get mSubtitle
		if (!TextUtils.isEmpty(subTitle)) {
			getSupportActionBar().setSubtitle(subTitle);
		}
	}

	/**
	 * If either storage permission is missing, both are requested together with request code 1,
	 * which onRequestPermissionsResult checks.
	 */
	private void getPermision() {
		// get storage premision
		int permissionCheck1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
		int permissionCheck2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck1 != PackageManager.PERMISSION_GRANTED
				|| permissionCheck2 != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ActivityCompat.requestPermissions(MainActivity.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE },
						1);
			}

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Only the first result decides; it belongs to WRITE_EXTERNAL_STORAGE, the first
		// permission in the request. An empty or denied result closes the activity.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// granted
			} else {
				finish();
			}
		}
	}

	// load cover
	private void loadCover() {
		// Requests the current user's node from the Graph API with fields=cover and the stored
		// access token; the answer is handled in the listener.
		Json.init(context).putGet("fields", "cover").putGet("access_token", Var.getAccessToken(context).getToken())
				.setDebug(true).setUrl("https://graph.facebook.com/" + Profile.getCurrentProfile().getId())
				.setListener(new Json.JsonListener() {
					@Override
					public void onFinishLoadJson(String error, String json, String tag) {
						// The id is read before the cover, so a user without a cover still gets the
						// real user id. It stays null only if the answer or its id can't be read.
						String id = null;
						try {
							JSONObject jsonObject = new JSONObject(json);
							// get id
							id = jsonObject.getString("id");
							String source = jsonObject.getJSONObject("cover").getString("source");
							System.out.println("cover:" + source);
							// The cover source URL is loaded into the header image.
							Var.setImage(ivCover, source, 0, 0);
						} catch (JSONException | NullPointerException e) {
							e.printStackTrace();
						}
						if (id != null) {
							// Stores the id the Graph API returned for the current user.
							Var.setRealUserId(id);
						}
					}
				}).run();
	}

	private void loadTokenFromWeb() {
		// Caching is turned off, so the text is fetched again on each start, and the whole body is
		// saved under KEY_TOKEN.
		Json.init(context).setUrl("https://app.example/fbdownvideo/token.txt").setIsCache(false)
				.setListener(new Json.JsonListener() {
			@Override
			public void onFinishLoadJson(String error, String json, String tag) {
				// save token
				Var.save(context, "KEY_TOKEN", json);
			}
		}).run();
	}

	@Override
	public void onRefresh() {
		// A refresh reloads the current list from its top.
		setDataUser(idUser, nameUser, typeVideo);
		loadVideo();
	}

	@Override
	public void onFinishLoadVideo(ArrayList<FbVideo> listVideo) {
		// A null result leaves the list untouched. Without loadMore, a new batch replaces the
		// list; with it, the batch is appended.
		if (listVideo != null) {
			if (!loadMore) {
				this.listVideo.clear();
			}
			this.listVideo.addAll(listVideo);
			videoAdapter.notifyDataSetChanged();
		} 
		// keep loading the news feed while it has yielded too few videos
		if (typeVideo.equals("newsFeed") && listVideo!=null && this.listVideo.size()<6) {
			System.out.println("home:load continue");
			loadMore = true;
			// Offset advances past what the last request asked for, so each chained call asks for
			// the next window of 150 after the previous one.
			offset += offset == 0 ? limitNewsFeedFrist : limitNewsFeed;
			fbVideoManager.loadVideo(idUser, typeVideo, offset, limitNewsFeed);
		} else {
			String error = null;
			// A batch with no video ends the list. The notice shows only when no video is listed.
			if (listVideo == null || listVideo.size() == 0) {
				isEndOfVideoFound = true;
			}
			if (this.listVideo.isEmpty()) {
				error = Var.getString(context, R.string.no_video);
			}
			ThemeUtil.finishLoad(tvNotify, error);
			ThemeUtil.dismisSwipeRefreshLayout(swipeRefreshLayout);
			// loadMore is cleared only here, after a load or chain ends, which lets the scroll
			// listener ask for the next page again.
			if (loadMore) {
				progressBarBottom.setVisibility(View.GONE);
				loadMore = false;
			}
		}
		
	}

	/**
	 * Opens a picker for a result; its answer is handled in onActivityResult under the given code.
	 */
	private void showActivityFromVideo(Class cls, int codeOfFrom) {
		Intent intent = new Intent(context, cls);
		startActivityForResult(intent, codeOfFrom);
	}
}
