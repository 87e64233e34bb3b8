/*
 * Hosts every screen of the song book as fragments in R.id.content_frame. It starts with the
 * book-type/category fragment as the root. Other screens are added on top with a back-stack entry
 * while the screen below is hidden. Drawer entries, fragment listener callbacks and
 * ShowDonateDialogEvent posts from EventBus all route into a few helpers. These open bookmarks,
 * songs or category lists, share text through a chooser, or copy lyrics to the clipboard.
 * Fragments are found again through the string tags declared here, and on first creation a
 * background task unpacks midi files when AppUtil reports them missing.
 */
package com.rilixtech.bukuende;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.rilixtech.bukuende.bus.ShowDonateDialogEvent;
import com.rilixtech.bukuende.fragment.AboutFragment;
import com.rilixtech.bukuende.fragment.BookTypeCategoryFragment;
import com.rilixtech.bukuende.fragment.BookmarkFragment;
import com.rilixtech.bukuende.fragment.CategoryFragment;
import com.rilixtech.bukuende.fragment.CategorySongSearchFragment;
import com.rilixtech.bukuende.fragment.DonateFragment;
import com.rilixtech.bukuende.fragment.SettingFragment;
import com.rilixtech.bukuende.fragment.SongFragment;
import com.rilixtech.bukuende.fragment.SongSearchFragment;
import com.rilixtech.bukuende.fragment.SuggestionFragment;
import com.rilixtech.bukuende.model.SongLyric;
import com.rilixtech.bukuende.navigationdrawer.AbstractNavDrawerActivity;
import com.rilixtech.bukuende.navigationdrawer.NavDrawerActivityConfiguration;
import com.rilixtech.bukuende.navigationdrawer.NavDrawerAdapter;
import com.rilixtech.bukuende.navigationdrawer.NavDrawerItem;
import com.rilixtech.bukuende.navigationdrawer.NavMenuBuilder;
import com.rilixtech.bukuende.utility.AppUtil;
import com.rilixtech.bukuende.utility.BookmarkUtil;
import com.rilixtech.bukuende.utility.DonateToDev;
import com.rilixtech.bukuende.utility.SongUtil;
import com.rilixtech.bukuende.utility.ThemeUtils;

import de.greenrobot.event.EventBus;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.List;

/**
 * MainActivity is entrance activity of the application. It will be mostly used as the controller of whole fragments. This activity
 * extends AbstractNavDrawerActivity, so it will display a basic navigation drawer for app.
 * 
 */
public class MainActivity extends AbstractNavDrawerActivity implements SongFragment.OnSongFragmentClickListener,
		BookmarkFragment.OnBookmarkFragmentListener, SongSearchFragment.OnSongSearchFragmentListener,
		CategoryFragment.OnCategoryFragmentListener, CategorySongSearchFragment.OnCategorySongSearchFragmentListener,
		BookTypeCategoryFragment.OnBookTypeCategoryFragmentListener {

	private static final String	TAG						= "MainActivity";
	public static final String	IS_NOT_FIRST_START_TAG	= "isNotFirstStartPref";

	/**
	 * Tag of the root fragment; most navigation paths look it up to hide or show it, so it must
	 * stay equal to the tag passed in onCreate and in case 102.
	 */
	public static final String	BOOKTYPE_CATEGORY_FRAGMENT_TAG	= "BookTypeCategoryFragment";
	
	/**
	 * Tags are the keys for findFragmentByTag, so a tag given to add or replace must match the one
	 * used for the later lookup or the lookup returns null.
	 */
	public static final String	CONTENTS_FRAGMENT_TAG	 		= "ContentsFragment";
	public static final String	SEARCH_FRAGMENT_TAG				= "SearchFragment";
	public static final String	CATEGORY_FRAGMENT_TAG			= "CategoryFragment";
	
	public static final String	SETTING_FRAGMENT_TAG			= "SettingFragment";
	public static final String	ABOUT_FRAGMENT_TAG				= "AboutFragment";
	public static final String	SUGGESTION_FRAGMENT_TAG			= "SuggestionFragment";
	public static final String	DONATE_FRAGMENT_TAG				= "DonateFragment";
	
	/**
	 * The bookmark, category and category-search tags are used to find the list currently on
	 * screen so it can be hidden under a newly added SongFragment.
	 */
	public static final String	BOOKMARK_FRAGMENT_TAG			= "BookmarkFragment";
	public static final String	SONG_FRAGMENT_TAG				= "SongFragment";
	public static final String	CATEGORY_SONG_SEARCH_FRAGMENT_TAG	= "CategorySongSearchFragment";

	/**
	 * Scratch text for the latest share or copy; every path assigns it fresh with = before
	 * appending, so nothing carries over between calls.
	 */
	private String				mTextToShare;
	private String				mUrlToShare;
	
	/**
	 * Assigned at the start of onNavItemSelected; the other navigation helpers call
	 * getSupportFragmentManager directly instead.
	 */
	private FragmentManager		mFragmentManager = null;
	/**
	 * Holds the transaction being built; a new one is begun for each navigation because a
	 * committed transaction cannot be committed again.
	 */
	private FragmentTransaction	mFragmentTransaction = null;
	/**
	 * Last fragment looked up by tag; each navigation path overwrites it before use.
	 */
	private Fragment			mFragment = null;

	/**
	 * Created only when the midi files have to be unpacked.
	 */
	private ConfigurationTask	mConfigurationTask		= null;
	/**
	 * Kept so the inner ConfigurationTask and the bookmark callbacks have the activity as a
	 * Context.
	 */
	private Activity			mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.onActivityCreateSetTheme(this);
		
		mActivity = this;
		// Lets onEvent(ShowDonateDialogEvent) receive posted events; onDestroy undoes this so the
		// bus keeps no reference to a destroyed activity.
		EventBus.getDefault().register(this);

		/* If the Activity is created for the first time, then replace the first Fragment */
		if (savedInstanceState == null) {
			/* Check whether midi files need to be prepared or not */
			configureApp();
			DonateToDev.initDialog(this);

			// Runs only on a fresh start: after a configuration change savedInstanceState is
			// non-null and the FragmentManager restores the existing fragments, so replacing again
			// would create a second root.
			mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			// Add fragment that its TAG is Book Type or Category of Sng.
			mFragmentTransaction.replace(R.id.content_frame, BookTypeCategoryFragment.newInstance(),
					BOOKTYPE_CATEGORY_FRAGMENT_TAG);
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Cancels queued croutons, including the ones ConfigurationTask shows, so none stay bound
		// to this finished activity.
		Crouton.cancelAllCroutons();
		super.onDestroy();
	}

	/**
	 * EventBus of this library matches subscribers by the onEvent method name and its single
	 * parameter type, so renaming it stops delivery.
	 */
	public void onEvent(ShowDonateDialogEvent e) {
		showDonateDialog();
	}
	
	public void showDonateDialog() {
		// A new dialog is built for each request and shown under the donate tag, the same way case
		// 208 does it.
		final DonateFragment donateDialog = new DonateFragment();
		donateDialog.show(getSupportFragmentManager(), DONATE_FRAGMENT_TAG);
	}

	@Override
	protected NavDrawerActivityConfiguration getNavDrawerConfiguration() {
		// Item ids are what onNavItemSelected switches on: 102 to 105 swap the content screen, 205
		// to 208 open the store, a dialog or donation; the section ids 100 and 200 have no case
		// there.
		NavMenuBuilder navBuilder = new NavMenuBuilder()
				.addSection(100, R.string.navdrawer_main)
				.addSectionItem(102, R.string.navdrawer_content, 0, true, false)
				.addSectionItem(103, R.string.nav_drawer_song_category, 0, true, false)
				.addSectionItem(104, R.string.navdrawer_bookmark, 0, true, false)
				.addSectionItem(105, R.string.navdrawer_setting, 0, true, false)
				.addSection(200, R.string.navdrawer_more)
				.addSectionItem(205, R.string.navdrawer_rating, 0, false, false)
				.addSectionItem(206, R.string.navdrawer_about, 0, false, false)
				.addSectionItem(207, R.string.navdrawer_suggestion, 0,
						false, false)
				.addSectionItem(208, R.string.navdrawer_donate, 0,
						false, false);

		NavDrawerItem[] menu = navBuilder.build();

		NavDrawerAdapter adapter = new NavDrawerAdapter(this, R.layout.navdrawer_item);
		adapter.setData(menu);

		// Ties the main layout, drawer container, left drawer and background image ids to the
		// adapter built above; these ids must exist in R.layout.main.
		NavDrawerActivityConfiguration navDrawerActivityConfiguration = new NavDrawerActivityConfiguration
																					.Builder()
																					.mainLayout(R.layout.main)
																					.drawerLayoutId(R.id.drawer_layout)
																					.leftDrawerId(R.id.left_drawer)
																					.imageViewBackground(R.id.iv_background)
																					.adapter(adapter)
																					.drawerIcon(R.drawable.ic_drawer)
																					.build();

		return navDrawerActivityConfiguration;
	}

	@Override
	protected void onNavItemSelected(int id) {
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		// Each content case first clears the back stack, then shows or re-creates the root (102)
		// or hides it and stacks a new screen (103 to 105).
		switch (id) {
			case 102: {
				// Pop from some backstacks
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					// popBackStack only queues the pop, so the count read in the condition stays
					// the same during the loop; with 2 entries i runs 0, 1, 2 and three pops are
					// queued.
					for (int i = 0; i <= mFragmentManager.getBackStackEntryCount(); i++) {
						mFragmentManager.popBackStack();
					}
				}
				
				// The root may still exist but be hidden by an earlier path, so it is shown again;
				// a new one is created with replace only when none is found under the tag.
				mFragment = getSupportFragmentManager().findFragmentByTag(BOOKTYPE_CATEGORY_FRAGMENT_TAG);
				if(mFragment == null) {
					mFragmentTransaction.replace(R.id.content_frame, BookTypeCategoryFragment.newInstance(),
							BOOKTYPE_CATEGORY_FRAGMENT_TAG);
				} else {
					mFragmentTransaction.show(mFragment);
				}
				mFragmentTransaction.commit();
				
				break;
			}
			
			// The root is hidden rather than removed, so the back-stack entry lets Back undo both
			// the add and the hide in one step and bring the root back with its state.
			case 103:{
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					for (int i = 0; i <= mFragmentManager.getBackStackEntryCount(); i++) {
						mFragmentManager.popBackStack();
					}
				}
				mFragment = getSupportFragmentManager().findFragmentByTag(BOOKTYPE_CATEGORY_FRAGMENT_TAG);
				if(mFragment != null) {
					mFragmentTransaction.hide(mFragment);
				}
				// Add category fragment
				mFragmentTransaction.add(R.id.content_frame, CategoryFragment.newInstance(), CATEGORY_FRAGMENT_TAG);
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commit();
				
				break;
			}

			// Same clear, hide and stack pattern as case 103, with a new BookmarkFragment.
			case 104: {
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					for (int i = 0; i <= mFragmentManager.getBackStackEntryCount(); i++) {
						mFragmentManager.popBackStack();
					}
				}
				
				mFragment = getSupportFragmentManager().findFragmentByTag(BOOKTYPE_CATEGORY_FRAGMENT_TAG);
				if(mFragment != null) {
					mFragmentTransaction.hide(mFragment);
				}
				mFragmentTransaction.add(R.id.content_frame, new BookmarkFragment(), BOOKMARK_FRAGMENT_TAG);
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commit();
				
				break;
			}
				
			// Same pattern again for the settings screen.
			case 105: {
				if (mFragmentManager.getBackStackEntryCount() > 0) {
					for (int i = 0; i <= mFragmentManager.getBackStackEntryCount(); i++) {
						mFragmentManager.popBackStack();
					}
				}
				
				mFragment = getSupportFragmentManager().findFragmentByTag(BOOKTYPE_CATEGORY_FRAGMENT_TAG);
				if(mFragment != null) {
					mFragmentTransaction.hide(mFragment);
				}
				mFragmentTransaction.add(R.id.content_frame, new SettingFragment(), SETTING_FRAGMENT_TAG);
				mFragmentTransaction.addToBackStack(null);
				mFragmentTransaction.commit();

				break;
			}
				
			// Ids 205 to 208 open an external activity or a dialog and leave the back stack as it
			// is.
			case 205:
				startAppRating();
				break;

			case 206:
				final AboutFragment aboutDialog = new AboutFragment();
				aboutDialog.show(getSupportFragmentManager(), ABOUT_FRAGMENT_TAG);
				break;

			case 207:
				final SuggestionFragment suggestDialog = new SuggestionFragment();
				suggestDialog.show(getSupportFragmentManager(), SUGGESTION_FRAGMENT_TAG);
				break;

			case 208:
				final DonateFragment donateDialog = new DonateFragment();
				donateDialog.show(getSupportFragmentManager(), DONATE_FRAGMENT_TAG);
				break;
		}

	}

// ###################### Menu Helper Methods ########################
	
	/**
	 * Start {@link Activity} to rate application on google play
	 */
	public void startAppRating() {
		// The market: scheme asks the system for an app-store handler with this package's details
		// page.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}
	
	/**
	 * Prepare midi files, create a task to do it in the background thread
	 */
	public void configureApp() {
		Log.d(TAG, "Configure application");
		
		// Unpacking only starts when AppUtil reports the files missing, so later launches skip it;
		// execute returns at once, so onCreate goes on to add the root fragment without waiting.
		if (!AppUtil.isMidiFilesExist(this)) {
			Log.d(TAG, "midi not exist");
			mConfigurationTask = new ConfigurationTask();
			mConfigurationTask.execute();
		} else {
			Log.d(TAG, "Midi exist");
		}
	}

	/**
	 * Share this application to anyone
	 */
	private void shareApplication() {
		final String textToShare = getString(R.string.app_name);
		// Shares the store link as the text and the app name as the subject.
		mUrlToShare = "https://play.google.com/store/apps/details?id=" + getPackageName();

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, textToShare);
		intent.putExtra(Intent.EXTRA_TEXT, mUrlToShare);

		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}

	/**
	 * Share a lyric to anyone
	 * 
	 * @param songId
	 */
	private void shareSong(String songId) {
		// Example: for song number 12 titled "Hymn", the text becomes "12. Hymn", a newline, the
		// lyric, a blank line, then the store URL.
		final SongLyric songLyric = SongUtil.songLyric(this, songId);

		mTextToShare = songLyric.getNumber() + ". " + songLyric.getTitle() + "\n" + songLyric.getLyric() + "\n\n";
		mTextToShare += "https://play.google.com/store/apps/details?id=" + getPackageName();

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, mTextToShare);

		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}
	
	/**
	 * Get lyric of song by its number and copy it to clipboard manager 
	 * @param songNumberAndText
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean copyToClipboard(List<String> songNumberAndText) {
		// Stays false when any exception is thrown while writing the clipboard, which the empty
		// catch swallows.
		boolean didCopy = false;
		
		// Element 0 is used as the song id and element 1 as the text after it; for ["5", "Title"]
		// this yields "5 = Title" followed directly by song 5's lyric with no separator.
		mTextToShare = songNumberAndText.get(0) + " = " + songNumberAndText.get(1);
		mTextToShare += SongUtil.songLyric(this, songNumberAndText.get(0)).getLyric();
		
		try {
			// Devices before Honeycomb only have the older android.text clipboard, so the service
			// is cast to the class matching the running SDK.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				final android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this
						.getSystemService(CLIPBOARD_SERVICE);
				clipboard.setText(mTextToShare);
			} else {
				final android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this
						.getSystemService(CLIPBOARD_SERVICE);
				// Element 0 also serves as the ClipData label.
				final ClipData clip = ClipData.newPlainText(songNumberAndText.get(0), mTextToShare);
				clipboard.setPrimaryClip(clip);
			}
			
			didCopy = true;
		} catch (Exception error) {
			// Catch error
		}
		
		return didCopy;
	}
	
	/**
	 * Clears the back stack, then hides the root and stacks a BookmarkFragment; hide is called on
	 * the lookup result directly, so the root fragment must be present under its tag.
	 */
	private void openBookmark() {
		// Pop from some backstacks
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			for (int i = 0; i <= getSupportFragmentManager().getBackStackEntryCount(); i++) {
				getSupportFragmentManager().popBackStack();
			}
		}

		mFragmentTransaction = getSupportFragmentManager().beginTransaction();

		mFragment = getSupportFragmentManager().findFragmentByTag(BOOKTYPE_CATEGORY_FRAGMENT_TAG);
		mFragmentTransaction.hide(mFragment);
		
		mFragmentTransaction.add(R.id.content_frame, new BookmarkFragment(), BOOKMARK_FRAGMENT_TAG);
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}
	
	/**
	 * Unlike openBookmark this pops nothing first and hides the root, so Back returns to the root
	 * in its previous state.
	 */
	private void openSongText(String songId) {
		mFragment = getSupportFragmentManager().findFragmentByTag(BOOKTYPE_CATEGORY_FRAGMENT_TAG);
		getSupportFragmentManager().beginTransaction().addToBackStack(null)
						.add(R.id.content_frame, SongFragment.newInstance(songId), SONG_FRAGMENT_TAG).hide(mFragment)
						.commit();
	}

// ############# OnBookmarkFragmentListener Implementation ############
	
	@Override
	public void onBookmarkSongItemDeleted(int songId) {
		// Delete song from bookmark
		BookmarkUtil.removeBookmark(mActivity, songId);
	}

	@Override
	public void onBookmarkItemSelected(String songId) {
		// The bookmark list is hidden, not removed, so Back from the song returns to the list as
		// it was.
		final Fragment fragment = getSupportFragmentManager().findFragmentByTag(BOOKMARK_FRAGMENT_TAG);
		// Pushes old fragment into backstack and shows new selected song fragment.
		getSupportFragmentManager()
						.beginTransaction()
						.addToBackStack(null)
						.add(R.id.content_frame, SongFragment.newInstance(songId), SONG_FRAGMENT_TAG)
						.hide(fragment)
						.commit();
	}

	@Override
	public void onBookmarkSongActionShareClicked() {
		// Shares the store link for the application, not the selected song.
		shareApplication();
	}

// ########## OnSongSearchFragmentListener ###########

	@Override
	public void onSongSearchFragmentActionBookmarkClicked() {
		openBookmark();
	}

	@Override
	public void onSongSearchFragmentActionShareClicked() {
		shareApplication();
	}
	
	@Override
	public void onSongSearchFragmentItemBookmarked(int songId) {
		// Bookmark a song by its id
		bookmarkSongById(songId);
	}

	/**
	 * The list must hold at least two elements: element 0 is the song id passed to
	 * SongUtil.songLyric and element 1 follows it, e.g. ["7", "Title"] gives "7. Title", the
	 * lyric, a blank line, the store URL.
	 */
	@Override
	public void onSongSearchFragmentItemShared(List<String> songNumberAndText) {
		// Share a song
		mUrlToShare = "https://play.google.com/store/apps/details?id=" + getPackageName();
		mTextToShare = songNumberAndText.get(0) + ". " + songNumberAndText.get(1);
		mTextToShare += SongUtil.songLyric(this, songNumberAndText.get(0)).getLyric();
		mTextToShare += "\n\n" + mUrlToShare;
		
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, mTextToShare);
		startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
	}
	
	@Override
	public void onSongSearchFragmentItemCopied(List<String> songNumberAndText) {
		copyToClipboard(songNumberAndText);
	}
	
	@Override
	public void onSongSearchFragmentItemSelected(String songId) {
		// Search results open a song through the same path as the root screen.
		openSongText(songId);
	}

// ############ OnSongFragmentClickListener Implementation ###########
	
	@Override
	public void onSongFragmentActionBookmarkClicked() {
		openBookmark();
	}

	@Override
	public void onSongFragmentActionShareSongClicked(String songId) {
		// Passes the id on to shareSong, which shares the full lyric rather than only the app
		// link.
		shareSong(songId);
	}

	/**
	 * Bookmark a song, using its id
	 * @param songId
	 */
	private void bookmarkSongById(int songId) {
		// Bookmark song by helping from a util class
		BookmarkUtil.bookmarkSong(getBaseContext(), songId);
	}

//############## OnCategoryFragmentListener Implementation #############
	
	@Override
	public void onCategoryActionBookmarkClicked() {
		openBookmark();
	}

	@Override
	public void onCategoryActionShareClicked() {
		shareApplication();
	}

	@Override
	public void onCategoryFragmentItemClicked(int categoryId) {
		openSongListByItsCategory(categoryId);
	}
	
	/**
	 * Open Fragment CategorySongSearch to show songs by its category
	 * 
	 * @param categoryId
	 */
	private void openSongListByItsCategory(int categoryId) {
		// Hides the CategoryFragment found by tag under the new list, so Back returns to the
		// category list.
		mFragment = getSupportFragmentManager().findFragmentByTag(CATEGORY_FRAGMENT_TAG);
		// Push old fragment into backstack and show new selected category fragment.
		getSupportFragmentManager()
				.beginTransaction()
				.addToBackStack(null)
				.add(R.id.content_frame, CategorySongSearchFragment.newInstance(categoryId),
										CATEGORY_SONG_SEARCH_FRAGMENT_TAG)
				.hide(mFragment)
				.commit();
	}

// ######### OnCategorySongSearchFragmentListener Implementation #######
	
	@Override
	public void OnCategorySongSearchFragmentItemSelected(String songId) {
		// Hides the category song list under the new SongFragment; the extra back-stack entry
		// makes Back return to that list.
		final Fragment fragment = getSupportFragmentManager().findFragmentByTag(CATEGORY_SONG_SEARCH_FRAGMENT_TAG);
		// Pushes old fragment into backstack and shows new selected song fragment.
		getSupportFragmentManager()
						.beginTransaction()
						.addToBackStack(null)
						.add(R.id.content_frame, SongFragment.newInstance(songId), SONG_FRAGMENT_TAG)
						.hide(fragment)
						.commit();
	}
	
	@Override
	public void onCategorySongSearchFragmentActionBookmarkClicked() {
		openBookmark();
	}

	@Override
	public void onCategorySongSearchFragmentActionShareClicked() {
		shareApplication();
	}
	
	@Override
	public void onCategorySongSearchFragmentItemBookmarked(int songId) {
		bookmarkSongById(songId);
	}

	@Override
	public void onCategorySongSearchFragmentItemShared(List<String> songNumberAndText) {
		// Category results reuse the search share path, so both produce the same text layout.
		onSongSearchFragmentItemShared(songNumberAndText);
	}
	
	@Override
	public void onCategorySongSearchFragmentItemCopied(List<String> songNumberAndText) {
		copyToClipboard(songNumberAndText);
	}
	
// #################### OnBookTypeCategoryFragmentListener Implementation #################
	@Override
	public void OnBookTypeCategoryFragmentActionBookmarkClicked() {
		openBookmark();
	}

	@Override
	public void OnBookTypeCategoryFragmentActionShareClicked() {
		shareApplication();
	}

	/**
	 * Returns a new SongSearchFragment for each call; the caller decides where to place it.
	 */
	@Override
	public Fragment OnBookTypeCategoryFragmentGetFragmentItem(int bookTypeId) {
		// This method will return Fragment that is corespondent with bookTypeId
		return SongSearchFragment.newInstance(bookTypeId);
	}
	
// ####################################################################
	
	private class ConfigurationTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the work starts, so the crouton can be shown from here.
			Crouton.makeText(mActivity, getString(R.string.prepare_midi), Style.CONFIRM).show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs off the main thread so unpacking does not block the UI; the result is always
			// null and is not used by onPostExecute.
			AppUtil.unzipMidiFiles(mActivity);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer i) {
			// Runs on the UI thread after doInBackground returns, telling the user that unpacking
			// has finished.
			Crouton.makeText(mActivity, getString(R.string.finish_midi), Style.INFO).show();
			super.onPostExecute(i);
		}
	}

}
