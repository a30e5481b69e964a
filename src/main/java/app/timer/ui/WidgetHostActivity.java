/*
 * Hosts one app widget full screen so the user can place and size it on a panel. Launched with an
 * already bound widget id, or with only a provider's package and class, in which case onCreate
 * allocates and binds an id first, asking the user for permission if needed. addWidget sizes the
 * view from the panel's saved layout, or from the provider's minimums. Four pairs of move/resize
 * buttons are wired to ResizeClickListener, which edits hostParams and hostView directly. The
 * layout is saved on pause or on a double tap. One AppWidgetHost is shared by all instances
 * through getHost, and its listening state is tracked in a static flag.
 */
package app.timer.ui;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.complication.model.WidgetData;
import app.graphics.render.TileView;
import app.timestarter.TimeStarterApp;
import ru.rallerel.c.ui.MessageDialog;
import ru.rallerel.c.ui.UiException;

import java.util.List;

public class WidgetHostActivity extends Activity {
    private RelativeLayout rootLayout;
    // Icons of the move / resize buttons, one pair per edge
    private static final int[] ICON_IDS =
			new int[] {R.drawable.widget_left_first, R.drawable.widget_left_second, R.drawable.widget_top_first, R.drawable.widget_top_second,
					   R.drawable.widget_right_first, R.drawable.widget_right_second, R.drawable.widget_bottom_first, R.drawable.widget_bottom_second};
    /**
     * Edge order shared with ResizeClickListener: index 0 left, 1 top, 2 right, 3 bottom. The
     * index selects both the placement of a button pair and what the pair does.
     */
    static final int[] EDGE_RULES = new int[] {RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP,
    											  	   RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM};
    /**
     * Matched by index with EDGE_RULES: the left and right pairs are centred vertically, the top
     * and bottom pairs horizontally.
     */
    private static final int[] CENTER_RULES = new int[] {RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_HORIZONTAL,
	   													RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_HORIZONTAL};
    private TileView providerView;
	/**
	 * Shared by all instances and kept for the life of the process, so the ids it bound stay
	 * bound for the screens that show them.
	 */
	private static AppWidgetHost appWidgetHost;

	/**
	 * Lazily creates the host with host id 2 on the application context, so it does not hold a
	 * reference to the calling activity; synchronized so concurrent callers get the same instance.
	 */
	public static synchronized AppWidgetHost getHost(Context context) {
		if (appWidgetHost == null) {
			appWidgetHost = new AppWidgetHost(context.getApplicationContext(), 2);
		}
		return appWidgetHost;
	}

	/**
	 * Starts the activity for an id that is already bound; onCreate then skips allocation and goes
	 * straight to addWidget.
	 */
	public static void launchWithWidget(int appWidgetId, String appWidgetPackage, String appWidgetClass, int panelId, Context from) {
    	Intent intent = new Intent(from, WidgetHostActivity.class);
        intent.putExtra("appWidgetPackageExtraName", appWidgetPackage);
        intent.putExtra("appWidgetClassExtraName", appWidgetClass);
        intent.putExtra("appWidgetIdExtraName", appWidgetId);
        intent.putExtra("panelIdExtraName", panelId);
		from.startActivity(intent);
	}

	/**
	 * appWidgetId stays 0 when no id was passed in, which onCreate treats as "allocate one"; it
	 * is written back with the saved layout.
	 */
	private int appWidgetId;
	private int panelId;
    
	/**
	 * Leaves out the widget id extra, so it defaults to 0 in onCreate and a fresh id is allocated
	 * and bound for this provider.
	 */
	public static void launchForPanel(String appWidgetPackage, String appWidgetClass, int panelId, Context from) {
    	Intent intent = new Intent(from, WidgetHostActivity.class);
        intent.putExtra("appWidgetPackageExtraName", appWidgetPackage);
        intent.putExtra("appWidgetClassExtraName", appWidgetClass);
        intent.putExtra("panelIdExtraName", panelId);
		from.startActivity(intent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Fullscreen is requested before super.onCreate; a failure is only logged, and the
    	// activity still opens.
    	if (!(Boolean) TimeStarterApp.appState.systemData.isWear.getValue() || TimeStarterApp.settings.isFullScreenNeeded()) {
	    	try {
				MessageDialog.setFullscreen(this, true);
			} catch (UiException e) {
				Log.e("TimeStarterLog", "Problem getting full screen", e);
			}
    	}
    	super.onCreate(savedInstanceState);

    	AppWidgetHost host = getHost(this);

    	String appWidgetPackage, appWidgetClass;
		{
			Intent intent = getIntent();
			appWidgetPackage = intent.getStringExtra("appWidgetPackageExtraName");
			appWidgetClass = intent.getStringExtra("appWidgetClassExtraName");
			panelId = intent.getIntExtra("panelIdExtraName", -1);
			appWidgetId = intent.getIntExtra("appWidgetIdExtraName", 0);
		}
		// If the provider is not installed, or binding needs permission, onCreate returns without
		// setContentView, so no widget UI is shown.
		if (appWidgetId == 0) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.getBaseContext());
            
            AppWidgetProviderInfo appWidgetInfo = findProvider(appWidgetPackage, appWidgetClass, appWidgetManager);
            
            if (appWidgetInfo == null) {
            	Log.i(this.getClass().getSimpleName(), "Widget provider not found for " + WidgetData.joinComponentName(appWidgetPackage, appWidgetClass));
            	return;
            }
            
            appWidgetId = host.allocateAppWidgetId();
            // Binding can succeed silently only if the user has already allowed this app to bind
            // widgets; otherwise the system bind dialog is started with request code 1, and its
            // outcome arrives in onActivityResult.
            boolean bindIfAllowed = appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetInfo.provider);
            
            if(!bindIfAllowed){
            	Log.i(this.getClass().getSimpleName(), "Widget binding not allowed for " + WidgetData.joinComponentName(appWidgetPackage, appWidgetClass));

            	// Ask the user for permission to bind the widget
            	Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            	intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, appWidgetInfo.provider);
            	startActivityForResult(intent, 1);
            	
            	return;
            }
		}
		
        rootLayout = new RelativeLayout(this);
		{
			RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootParams);
		}
        
		{
			// The view fills the whole screen behind the widget; its last argument is true only
			// when no panel id was passed.
			providerView = new TileView(this, WidgetData.joinComponentName(appWidgetPackage, appWidgetClass), panelId == -1);
			RelativeLayout.LayoutParams providerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			providerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			providerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			providerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			providerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			providerView.setLayoutParams(providerParams);
			rootLayout.addView(providerView);
			
			// The buttons are added only when addWidget found provider info for the id, so a
			// widget that failed to load gets no controls.
			if (addWidget(appWidgetPackage, appWidgetClass, appWidgetId)) {
				boolean darkTheme = BaseActivity.isDarkTheme();
				Resources r = getResources();
				for(int i = 0; i < ICON_IDS.length; i += 2) {
					// i walks ICON_IDS two at a time, and icoInd = i >> 1 is the edge index. For
					// example, i = 4 gives edge 2 (right), using icons 4 and 5.
					int icoInd = i >> 1;
					RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The dark theme pulls each pair 10 px in from its own edge; the other theme
					// leaves the pairs flush with the edge.
					if (darkTheme) {
						if (EDGE_RULES[icoInd] == RelativeLayout.ALIGN_PARENT_LEFT) {
							ilp.leftMargin = 10;
						} else if (EDGE_RULES[icoInd] == RelativeLayout.ALIGN_PARENT_TOP) {
							ilp.topMargin = 10;
						} else if (EDGE_RULES[icoInd] == RelativeLayout.ALIGN_PARENT_RIGHT) {
							ilp.rightMargin = 10;
						} else if (EDGE_RULES[icoInd] == RelativeLayout.ALIGN_PARENT_BOTTOM) {
							ilp.bottomMargin = 10;
						}
					}
					ilp.addRule(EDGE_RULES[icoInd]);
					ilp.addRule(CENTER_RULES[icoInd]);
					LinearLayout resIcons = new LinearLayout(this);
					// Pairs on the left and right edges are stacked vertically, and pairs on the
					// top and bottom edges are laid out side by side.
					if (CENTER_RULES[icoInd] == RelativeLayout.CENTER_VERTICAL) {
						resIcons.setOrientation(LinearLayout.VERTICAL);
					} else {
						resIcons.setOrientation(LinearLayout.HORIZONTAL);
					}
					resIcons.setLayoutParams(ilp);
					for(int j = i; j < i + 2; j++) {
						ImageButton button = new ImageButton(this);
						button.setImageAlpha(150);
						button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inScaled false together with density 0 (no density) keeps the icon at
						// its raw pixel size instead of scaling it to the screen density.
						options.inScaled = false;

						Bitmap bitmap = BitmapFactory.decodeResource(r, ICON_IDS[j], options);
						bitmap.setDensity(0);
						Drawable drawable = new BitmapDrawable(r, bitmap);
						button.setImageDrawable(drawable);
						resIcons.addView(button);
						// (j & 1) == 0 marks the first button of each pair. The listener reads it
						// as the decrease/left/up member for moves and the grow member for
						// resizes.
						button.setOnClickListener(new ResizeClickListener(this, icoInd, (j & 1) == 0));
					}
					rootLayout.addView(resIcons);
				}
			}
		}

		setContentView(rootLayout);
    }

    /**
     * Linear search of the installed providers by exact package and class; returns the first
     * match, or null if none matches.
     */
    public static AppWidgetProviderInfo findProvider(String appWidgetPackage, String appWidgetClass, AppWidgetManager appWidgetManager) {
		List<AppWidgetProviderInfo> appWidgetInfoList = appWidgetManager.getInstalledProviders();
		AppWidgetProviderInfo appWidgetInfo = null;
		for (AppWidgetProviderInfo info : appWidgetInfoList) {
			if (info.provider.getPackageName().equals(appWidgetPackage) &&
            	info.provider.getClassName().equals(appWidgetClass)) {
				appWidgetInfo = info;
				break;
			}
		}
		return appWidgetInfo;
	}

	// Result of the bind permission request: relaunch with the bound widget id.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.i(this.getClass().getSimpleName() + ", onActivityResult", "data=" + data);
        
    	// This instance always finishes. On success a new instance is started with the bound id;
    	// on any other result the allocated id is released so it is not left orphaned in the host.
    	finish();
    	
        if (resultCode != RESULT_OK) {
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        
	    Intent intent = getIntent();
	    String appWidgetPackage = intent.getStringExtra("appWidgetPackageExtraName");
	    String appWidgetClass = intent.getStringExtra("appWidgetClassExtraName");
	    handedOver = true;
	    launchWithWidget(appWidgetId, appWidgetPackage, appWidgetClass, panelId, this);
    }

    /**
     * Set when the bound id is handed to a new instance, whose id and shared host this one's
     * onDestroy must then leave alone.
     */
    private boolean handedOver;

    /**
     * Package-private so ResizeClickListener can read and change them in place; hostParams is the
     * single source of position and size for both resizing and saving.
     */
    AppWidgetProviderInfo providerInfo;
	AppWidgetHostView hostView;
    RelativeLayout.LayoutParams hostParams; 

    /**
     * Returns false, and leaves hostParams null, when the manager has no info for the id.
     * hostParams being null is also what makes saveWidgetLayout do nothing.
     */
    private boolean addWidget(String appWidgetPackage, String appWidgetClass, int appWidgetId) {
        providerInfo = AppWidgetManager.getInstance(this.getBaseContext()).getAppWidgetInfo(appWidgetId); 
        Log.i(this.getClass().getSimpleName() + ", addWidget", "providerInfo=" + providerInfo);
        
        if (providerInfo == null) {
        	return false;
        }
        
        hostView = appWidgetHost.createView(this, appWidgetId, providerInfo);
        hostView.setAppWidget(appWidgetId, providerInfo);
		
		hostParams = null;
		{
			// A saved entry matched on package and class restores the earlier placement:
			// cellX/cellY become the margins and spanX/spanY the pixel size, which is the same
			// mapping saveWidgetLayout writes back.
			List<WidgetData> panelWidgets = WidgetData.loadPanelWidgets(panelId);
	        for (int i = 0; i < panelWidgets.size(); i++) {
	        	WidgetData pw = panelWidgets.get(i);
	        	if (pw.packageName.equals(appWidgetPackage) &&
	        		pw.className.equals(appWidgetClass)) {
	        		hostParams = new RelativeLayout.LayoutParams(pw.spanX, pw.spanY);
	                hostParams.leftMargin = pw.cellX;
	                hostParams.topMargin = pw.cellY;
	                break;
	        	}
			}
		}
		if (hostParams == null) {
			Rect padding = AppWidgetHostView.getDefaultPaddingForWidget(this, providerInfo.provider, null);
			// Default size is the minimum plus padding on both sides, raised to the minimum resize
			// size if that is larger. For example, minWidth 180 with padding 8 gives 196, and a
			// minResizeWidth of 250 replaces that with 250.
			int wppW = providerInfo.minWidth + (padding.left << 1); 
			int wppH = providerInfo.minHeight + (padding.top << 1);
			if (providerInfo.minResizeWidth > wppW) {
				wppW = providerInfo.minResizeWidth;
			}
			if (providerInfo.minResizeHeight > wppH) {
				wppH = providerInfo.minResizeHeight;
			}
			
	        hostParams = new RelativeLayout.LayoutParams(wppW, wppH);
	        hostParams.leftMargin = 10;
	        hostParams.topMargin = 10;
		}

        hostView.setLayoutParams(hostParams);
		// Reports the same size as both the minimum and the maximum, so the provider lays out for
		// exactly the size of the view, converted from pixels to density-independent units.
		float density = getResources().getDisplayMetrics().density;
		int sizeW = (int) (hostParams.width / density);
		int sizeH = (int) (hostParams.height / density);
		hostView.updateAppWidgetSize(null, sizeW, sizeH, sizeW, sizeH);

        rootLayout.addView(hostView);

        return true;
    }

    /**
     * Replaces the panel's entry with the same component name, or appends one, then stores the
     * whole list for this panel id.
     */
    private void saveWidgetLayout() {
    	if (hostParams == null) {
    		return;
    	}
    	Intent intent = getIntent();
	    String appWidgetPackage = intent.getStringExtra("appWidgetPackageExtraName");
	    String appWidgetClass = intent.getStringExtra("appWidgetClassExtraName");
	    WidgetData panelWidget = new WidgetData(appWidgetPackage, appWidgetClass,
	    		   										hostParams.leftMargin, hostParams.topMargin, hostParams.width, hostParams.height, appWidgetId);
	    List<WidgetData> panelWidgets = WidgetData.loadPanelWidgets(panelId);

	    for (int i = 0; i < panelWidgets.size(); i++) {
	    	WidgetData pw = panelWidgets.get(i);
	    	if (pw.getComponentName().equals(panelWidget.getComponentName())) {
	    		// A widget opened again from the list was bound under a new id: release the old one
	    		if (pw.getWidgetId() != appWidgetId) {
	    			appWidgetHost.deleteAppWidgetId(pw.getWidgetId());
	    		}
	    		panelWidgets.set(i, panelWidget);
	    		// Setting the new entry to null marks it as already placed, so the add below is
	    		// skipped and no duplicate entry is created.
	    		panelWidget = null;
	    		break;
	    	}
		}
	    if (panelWidget != null) {
	    	panelWidgets.add(panelWidget);
	    }
	    
	    WidgetData.savePanelWidgets(panelId, panelWidgets);
    }
    
    private long lastTouchTime;
 	
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
    	int action = ev.getAction();
    	// Only up and cancel events count as taps. Returning false leaves the event unconsumed.
    	if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
    		long currentTouchTime = System.currentTimeMillis();
    		// A second tap within 500 ms saves the layout and closes the activity
    		if (currentTouchTime - lastTouchTime < 500) {
    			saveWidgetLayout();
    			finish();
    		} else {
    			lastTouchTime = currentTouchTime;
    		}
    	}
    	
    	return false;
    }
    
    @Override
    protected void onDestroy() {
		// Releases this instance's widget id unless it was handed over or placed: a placed widget is
		// stored with its id (saveWidgetLayout), which must stay bound for the screens that show it.
		if (!handedOver && hostParams == null) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
		}
        
        super.onDestroy();
    }
    
	/**
	 * Shared across instances so startListening and stopListening are each called only once per
	 * transition, and neither is called while appState's value is true.
	 */
	private static boolean listening;
	
	@Override
    protected void onPause() {
        // Saving happens before listening stops, on every pause, so moves and resizes survive even
        // if the activity is never finished by a double tap.
        saveWidgetLayout();
		stopListening2(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        startListening2(this);
    }

    public static synchronized void startListening2(Context context) {
        if (!listening && !(Boolean) TimeStarterApp.appState.systemData.isWear.getValue()) {
            AppWidgetHost host = getHost(context);
            host.startListening();
            listening = true;
        }
    }
    
    public static synchronized void stopListening2(Context context) {
        if (listening && !(Boolean) TimeStarterApp.appState.systemData.isWear.getValue()) {
            AppWidgetHost host = getHost(context);
            host.stopListening();
            listening = false;
        }
    }
}
