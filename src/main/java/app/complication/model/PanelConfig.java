package app.complication.model;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import app.timer.ui.ActivityPickerActivity;
import app.timer.ui.InstalledAppsActivity;
import app.timestarter.TimeStarterApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.sql.mapper.annotation.Relation;
import ru.sql.mapper.annotation.Table;

@Table(name = "PanelActions", idGenerationStatement = "select ifnull(max(id),0)+1 from PanelActions")
public class PanelConfig {
    /**
     * Identifier
     */
    public Integer id;
    /**
     * Panel name
     */
    public String name;
    //------------- Panel configuration ------------------
    /**
     * Size style of the panel
     */
    public ShapeStyle sizeType = ShapeStyle.Small;
    /**
     * Width of this panel in items, -1 if not set
     */
    public int width = -1;
    /**
     * Height of this panel in items. Default - 1
     */
    public int height = 1;
    /**
     * Position of panel among others
     */
    public int column;
    /**
     * Is applications auto added to this panel
     */
    public boolean autoAdd;
    /**
     * Is this panel visible
     */
    public boolean visible;
    /**
     * Is this panel enabled
     */
    public boolean enabled;
    /**
     * Name of background image
     */
    public String backgroundName;
    /**
     * Size of shortcut image
     */
    public int size;
    /**
     * Path Id for serialization
     */
    public int pathId;
    /**
     * Actual path name for serialization
     */
    public String pathName;
    /**
     * Type of panel
     */
    public PanelLayout panelType = PanelLayout.Standard;
    /**
     * If item label visible
     */
    public boolean showLabel;
    /**
     * Panel colour and second colour (colour codes of ColorPickerActivity)
     */
    public int color = Color.WHITE, secondColor = Color.WHITE;
    /**
     * Offset of the panel in percent, -50..50
     */
    public int offset;
    /**
     * Is the panel position locked; is a notification shown for the panel
     */
    public boolean locked, notify;
    /**
     * Actions of this panel
     */
    @Relation
    public List<PanelAction> actions = new ArrayList<PanelAction>();
    /**
     * Action positions
     */
    @Relation
    public List<IconSlot> positions = new ArrayList<IconSlot>();
    /**
     * If the panel runs the actions bound to keys, taps and flings on it (else Back closes it)
     */
    public boolean keyHandled;
    /**
     * If the panel takes gestures for itself
     */
    public boolean gestureHandled;

    public PanelConfig() {}

    public PanelConfig(int id, String name) {

        this.id = id;
        this.name = name;
    }

    public static PanelConfig findPanel(int id, boolean refresh) {
        String data = TimeStarterApp.instance.settings.getPanels();
        List<PanelConfig> configs = deserialize(data, false);
        for (PanelConfig config : configs) {
            if (config.id == id) {
                if (refresh) {
                    PackageManager pm = TimeStarterApp.instance.getPackageManager();
                    for (int i = config.actions.size() - 1; i >= 0; i--) {
                        Action item = config.actions.get(i);
                        if (item.type != null && item.type.hasParameter
                                && !isItemAvailable(item, pm)) {
                            config.actions.remove(i);
                        }
                    }
                    addLauncherApps(config, pm);
                }
                return config;
            }
        }
        return null;
    }

    /**
     * Restore panels from string
     *
     * @param data    string to deserialize
     * @param refresh whether unavailable applications are dropped and launcher applications are added
     * @return list of configured panels
     */
    public static List<PanelConfig> deserialize(String data, boolean refresh) {
        String entriesSeparator = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? "\n" : "\u0000";
        String fieldsSeparator = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? "\t" : "\u0001";
        List<PanelConfig> result = new ArrayList<PanelConfig>();
        if (data == null || data.trim().equals("")) {
            return result;
        }
        String[] arr = data.split(entriesSeparator);
        for (String entry : arr) {
            String[] pair = entry.split(fieldsSeparator);
            int startIndex = 2;
            char type = 0;
            PanelConfig nextPanel;
            try {
                int pathId = Integer.parseInt(pair[0]);
                nextPanel = new PanelConfig(pathId, pair[1]);
            } catch (NumberFormatException e) {
                //first field may be a format marker
                if (pair[0].length() == 1) {
                    type = pair[0].charAt(0);
                }
                try {
                    int pathId = Integer.parseInt(pair[1]);
                    nextPanel = new PanelConfig(pathId, pair[2]);
                    startIndex = 3;
                } catch (NumberFormatException e1) {
                    continue;
                }
            }

            result.add(nextPanel);
            if (pair.length > startIndex) {
                try {
                    if ("true".equals(pair[startIndex])) {
                        nextPanel.sizeType = ShapeStyle.Big;
                    } else if ("false".equals(pair[startIndex])) {
                        nextPanel.sizeType = ShapeStyle.Small;
                    } else {
                        nextPanel.sizeType = ShapeStyle.valueOf(pair[startIndex]);
                    }
                    startIndex++;
                } catch (Exception e) {
                    //do nothing
                }
            }
            if (type == 0) {
                if (startIndex > 2) {
                    try {
                        nextPanel.width = Integer.parseInt(pair[startIndex]);
                        startIndex++;
                    } catch (NumberFormatException e) {
                        //Wrong width, leave it as is
                    }
                }
            } else {
                try {
                    nextPanel.width = Integer.parseInt(pair[startIndex++]);
                    nextPanel.height = Integer.parseInt(pair[startIndex++]);
                } catch (NumberFormatException e) {
                    //Wrong width or height, leave it as is
                }
            }
            if (pair.length > startIndex) {
                try {
                    nextPanel.column = Integer.parseInt(pair[startIndex]);
                    startIndex++;
                } catch (NumberFormatException e) {//possible for whole format
                    if (nextPanel.width != 0) {
                        nextPanel.column = nextPanel.width;
                        nextPanel.width = -1;
                    }
                }
            }
            if (pair.length > startIndex && ("true".equalsIgnoreCase(pair[startIndex]) || "false".equalsIgnoreCase(pair[startIndex]))) {
                nextPanel.autoAdd = "true".equalsIgnoreCase(pair[startIndex]);
                startIndex++;
            }
            if (pair.length > startIndex && ("true".equalsIgnoreCase(pair[startIndex]) || "false".equalsIgnoreCase(pair[startIndex]))) {
                nextPanel.visible = "true".equalsIgnoreCase(pair[startIndex]);
                startIndex++;
            }
            if (pair.length > startIndex && ("true".equalsIgnoreCase(pair[startIndex]) || "false".equalsIgnoreCase(pair[startIndex]))) {
                nextPanel.enabled = "true".equalsIgnoreCase(pair[startIndex]);
                startIndex++;
            }
            if (pair.length > startIndex && "background".equals(pair[startIndex])) {
                startIndex++;
                nextPanel.backgroundName = pair[startIndex];
                startIndex++;
            }
            if (pair.length > startIndex && "size".equals(pair[startIndex])) {
                try {
                    startIndex++;
                    nextPanel.size = Integer.parseInt(pair[startIndex]);
                    startIndex++;
                } catch (NumberFormatException e) {
                    //Wrong size
                }
            }
            if (pair.length > startIndex && "path".equals(pair[startIndex])) {
                startIndex++;
                try {
                    nextPanel.pathId = Integer.parseInt(pair[startIndex]);
                } catch (NumberFormatException e) {
                    nextPanel.pathName = pair[startIndex];
                }
                startIndex++;
            }
            if (pair.length > startIndex + 5 && "style".equals(pair[startIndex])) {
                try {
                    nextPanel.color = Integer.parseInt(pair[startIndex + 1]);
                    nextPanel.secondColor = Integer.parseInt(pair[startIndex + 2]);
                    nextPanel.offset = Integer.parseInt(pair[startIndex + 3]);
                } catch (NumberFormatException e) {
                    //Wrong colour or offset, leave it as is
                }
                nextPanel.locked = "true".equalsIgnoreCase(pair[startIndex + 4]);
                nextPanel.notify = "true".equalsIgnoreCase(pair[startIndex + 5]);
                startIndex += 6;
            }
            if (pair.length > startIndex && "type".equals(pair[startIndex])) {
                startIndex++;
                try {
                    nextPanel.panelType = PanelLayout.valueOf(pair[startIndex]);
                } catch(Exception e) {
                    Log.e("TimeStarterLog", "Incorrect panel type - " + pair[startIndex]);
                }
                startIndex++;
                nextPanel.showLabel = "true".equalsIgnoreCase(pair[startIndex++]);
                int size = -1;
                try {
                    size = Integer.parseInt(pair[startIndex]);
                    startIndex++;
                } catch (NumberFormatException e) {
                    //do nothing
                }
                for (int i = 0; i < size; i++) {
                    String point = pair[startIndex++];
                    String[] coords = point.split("_");
                    IconSlot slot = new IconSlot();
                    slot.row = Integer.parseInt(coords[0]);
                    slot.col = Integer.parseInt(coords[1]);
                    nextPanel.positions.add(slot);
                }
            }
            PackageManager pm = TimeStarterApp.instance.getPackageManager();
            for (int index = startIndex; index < pair.length; index++) {
                if (pair[index].trim().equals("")) {
                    continue;
                }
                Action item = Action.parse(pair[index]);

                if (refresh && (item.type != null && item.type.hasParameter)
                        && !isItemAvailable(item, pm)) {
                    continue;
                }
                if (item instanceof ActionItem) {
                    nextPanel.actions.add((ActionItem) item);
                } else {
                    nextPanel.actions.add(new PanelAction(null, nextPanel.id,
                            item.type, item.value));
                }
            }

            if (refresh) {
                addLauncherApps(nextPanel, pm);
            }
        }
        return result;
    }

    private static void addLauncherApps(PanelConfig panel, PackageManager pm) {
        if (!panel.autoAdd) return;
        List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        Map<String, ApplicationInfo> map = new HashMap<>();
        for (int i = applications.size() - 1; i >= 0; i--) {
            ApplicationInfo info = applications.get(i);
            if (pm.getLaunchIntentForPackage(info.packageName) != null) {
                map.put(info.packageName, info);
            }
        }
        for (Action item : panel.actions) {
            String pkg = getItemPackage(item);

            if (pkg != null) {
                map.remove(pkg);
            }
        }
        for (ApplicationInfo info : map.values()) {
            Intent intent = pm.getLaunchIntentForPackage(info.packageName);
            String name = InstalledAppsActivity.toPackageClassString(intent);
            Action newItem = new Action(ActionType.Application,name);
            panel.actions.add(new PanelAction(null, panel.id,
                    newItem.type, newItem.value));
        }
    }

    /**
     * Returns string with serialized panels
     * @param panels - panels to serialize
     */
    public static String serializeAll(List<PanelConfig> panels) {
        String separator = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? "\n" : "\u0000";
        PackageManager pm = TimeStarterApp.instance.getPackageManager();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < panels.size(); i++) {
            PanelConfig panel = panels.get(i);
            if (panel == null || panel.name == null) {
                continue;
            }
            if (result.length() > 0) {
                result.append(separator);
            }
            appendTo(panel, pm, result);
        }
        return result.toString();
    }

    /**
     * Convert panel to string
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        appendTo(this, TimeStarterApp.instance.getPackageManager(), result);
        return result.toString();
    }

    private static void appendTo(PanelConfig panel, PackageManager pm, StringBuilder result) {
        String separator = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? "\n" : "\u0000";
        String divider = (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? "\t" : "\u0001";
        String name = panel.name.replace(divider, " ").replace(separator, " ");
        result.append('a').append(divider).append(panel.id).append(divider);
        result.append(name).append(divider);
        result.append(panel.sizeType.name()).append(divider);
        result.append(panel.width).append(divider);
        result.append(panel.height).append(divider);
        result.append(panel.column);
        result.append(divider).append(panel.autoAdd);
        result.append(divider).append(panel.visible);
        result.append(divider).append(panel.enabled);
        if (panel.backgroundName != null) {
            result.append(divider).append("background").append(divider).append(panel.backgroundName);
        }
        result.append(divider).append("size").append(divider).append(panel.size);
        result.append(divider).append("path").append(divider);
        if (panel.pathName == null) {
            result.append(panel.pathId);
        } else {
            result.append(panel.pathName);
        }
        result.append(divider).append("style").append(divider).append(panel.color).append(divider).append(panel.secondColor)
                .append(divider).append(panel.offset).append(divider).append(panel.locked).append(divider).append(panel.notify);
        result.append(divider).append("type").append(divider).append(panel.panelType);
        result.append(divider).append(panel.showLabel).append(divider);
        result.append(panel.positions.size());
        for (IconSlot point : panel.positions) {
            result.append(divider).append(point.row).append("_").append(point.col);
        }
        result.append(divider);
        for (Action item : panel.actions) {
            if (item.type != null && item.type.hasParameter) {
                if (!isItemAvailable(item, pm))
                    continue;
            }
            result.append(divider).append(Action.serialize(item));
        }
    }

    private static boolean isItemAvailable(Action item, PackageManager pm) {
        if (item.type == null || !item.type.hasParameter) return false;
        String packageName = getItemPackage(item);
        PackageInfo pkgInfo = null;
        if (packageName != null) {
            try {
                pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        if (pkgInfo == null || pkgInfo.applicationInfo == null
                || !pkgInfo.applicationInfo.enabled) {
            return false;
        }
        return true;
    }

    private static String getItemPackage(Action item) {
        String packageName = null;
        if (item.type == ActionType.Application) {
            packageName = InstalledAppsActivity.packageNameOf(item.value);
        } else if (item.type == ActionType.ApplicationPart) {
            packageName = ActivityPickerActivity.packageNameOf(item.value);
        } else if (item.type == ActionType.DefaultLauncher) {
            packageName = InstalledAppsActivity.packageNameOf(item.value);
        }
        return packageName;
    }
}
