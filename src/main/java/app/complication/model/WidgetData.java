/*
 * Describes one widget on a panel grid by component package and class, cell position, span and
 * widget id, and loads or saves each panel's widget list as text in the app settings. The main
 * panel, id -1, has its own setting of space-separated records, each with seven NUL-separated
 * fields. All other panels share one setting of tab-separated entries, each a panel id, a NUL and
 * that panel's records. Saving one of them rereads the whole setting, updates or appends its entry
 * and writes everything back.
 */
package app.complication.model;

import app.timestarter.AppSettings;
import app.timestarter.TimeStarterApp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.sql.mapper.annotation.Table;
import ru.sql.mapper.annotation.Transient;

/**
 * As for Action, new ids are one more than the largest stored id, or 1 for an empty table.
 */
@Table(name = "WidgetData", idGenerationStatement = "select ifnull(max(id),0)+1 from WidgetData")
public final class WidgetData {

    @Transient
    public String className;
    @Transient
    public String packageName;

    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    public boolean selected;

    private int widgetId;

    public final int getWidgetId() {
        return widgetId;
    }

    public final String getComponentName() {
        return joinComponentName(packageName, className);
    }

    /**
     * Joins with no separator and gives null when either part is null.
     */
    public static String joinComponentName(String packageName, String className) {
        if (packageName == null || className == null) {
            return null;
        }

        return packageName + className;
    }

    /**
     * Takes the package before the class, in the order the serialized fields use.
     */
    public WidgetData(String packageName, String className, int cellX, int cellY, int spanX, int spanY, int widgetId) {
        this.className = className;
        this.packageName = packageName;
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.widgetId = widgetId;
    }

    // Panel id -1 stands for the main panel
    public static List<WidgetData> loadPanelWidgets(int panelId) {
        if (panelId == -1) {
            return parseWidgets(TimeStarterApp.instance.settings.getMainPanelWidgets());
        }

        // With duplicate panel ids, the first matching entry wins.
        final List<PanelWidgets> panelWidgets = parsePanelWidgets(TimeStarterApp.instance.settings.getPanelWidgets());
        for (final PanelWidgets pw : panelWidgets) {
            if (pw.panelId == panelId) {
                return pw.widgets;
            }
        }

        // An unknown panel gets a new empty list that is not stored.
        return new ArrayList<WidgetData>();
    }

    public static void savePanelWidgets(int panelId, List<WidgetData> widgets) {
        if (panelId == -1) {
            final String data = serializeWidgets(widgets);

            TimeStarterApp.instance.settings.setMainPanelWidgets(data);
            return;
        }

        final List<PanelWidgets> panelWidgets = parsePanelWidgets(TimeStarterApp.instance.settings.getPanelWidgets());

        PanelWidgets pw = null;
        for (final PanelWidgets item : panelWidgets) {
            if (item.panelId == panelId) {
                pw = item;
                break;
            }
        }

        // A panel not yet stored is appended to the end of the list.
        if (pw == null) {
            pw = new PanelWidgets();
            pw.panelId = panelId;
            panelWidgets.add(pw);
        }

        // The caller's list is assigned directly. An empty list serializes to null, which is
        // appended as the text "null". On reading, that single-field record fails the seven-field
        // check and is skipped, giving an empty list again.
        pw.widgets = widgets;

        final AppSettings settings = TimeStarterApp.instance.settings;
        final String data = serializePanelWidgets(panelWidgets);
        settings.setPanelWidgets(data);
    }

    /**
     * Null or empty input gives null; fields must not contain a space or NUL, or the record splits
     * wrongly when read.
     */
    private static String serializeWidgets(List<WidgetData> widgets) {
        if (widgets == null || widgets.size() == 0) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();

        for (WidgetData wd : widgets) {
            if (builder.length() > 0) {
                builder.append(" ");
            }

            // Example: package p, class C, cell 1,2, span 3,4, id 5 becomes p NUL C NUL 1 NUL 2
            // NUL 3 NUL 4 NUL 5.
            builder.append(wd.packageName).append("\0").append(wd.className).append("\0");
            builder.append(wd.cellX).append("\0").append(wd.cellY).append("\0");
            builder.append(wd.spanX).append("\0").append(wd.spanY);
            builder.append("\0").append(wd.widgetId);
        }

        return builder.toString();
    }

    private static List<WidgetData> parseWidgets(String widgets) {
        List<WidgetData> result = new ArrayList<WidgetData>();

        if (widgets == null) {
            return result;
        }

        for (String part : widgets.split(" ")) {
            final String[] parts = part.split("\0");

            // Records without exactly seven fields are logged and skipped rather than failing the
            // whole list.
            if (parts.length != 7) {
                Log.i("TimeStarterLog", "Incorrect widget description - '" + part + "', in '" + widgets + "'");
                continue;
            }

            try {
                final WidgetData wd = new WidgetData(parts[0],
                        parts[1],
                        Integer.parseInt(parts[2]),
                        Integer.parseInt(parts[3]),
                        Integer.parseInt(parts[4]),
                        Integer.parseInt(parts[5]),
                        Integer.parseInt(parts[6]));

                result.add(wd);
            } catch (NumberFormatException ex) {
                // A non-numeric cell, span or id also drops only that record.
                Log.i("TimeStarterLog", "Incorrect widget description - '" + part + "', in '" + widgets + "'");
            }
        }

        return result;
    }

    private static List<PanelWidgets> parsePanelWidgets(String panelWidgets) {
        final List<PanelWidgets> result = new ArrayList<PanelWidgets>();
        if (panelWidgets == null) {
            return result;
        }

        // Entries are split on tabs; the id is the text before the first NUL, and anything after
        // it is the widget list.
        for (String pw : panelWidgets.split("\t")) {
            final PanelWidgets item = new PanelWidgets();

            int pos = pw.indexOf("\0");
            // Entries with no NUL or a non-numeric id are logged and skipped.
            if (pos < 0) {
                Log.i("TimeStarterLog", "Incorrect panel widget description - '" + pw + "', in '" + panelWidgets + "'");
                continue;
            }

            int panelId = 0;
            try {
                panelId = Integer.parseInt(pw.substring(0, pos));
            } catch (NumberFormatException ex) {
                Log.i("TimeStarterLog", "Incorrect panel widget description - '" + pw + "', in '" + panelWidgets + "'");
                continue;
            }
            item.panelId = panelId;
            item.widgets = parseWidgets(pw.substring(pos + 1));
            result.add(item);
        }

        return result;
    }

    private static String serializePanelWidgets(List<PanelWidgets> panelWidgets) {
        if (panelWidgets == null || panelWidgets.size() == 0) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();

        for (PanelWidgets pw : panelWidgets) {
            if (builder.length() > 0) {
                builder.append("\t");
            }

            builder.append(pw.panelId).append("\0");
            // A panel with no widgets writes "null" after its id.
            builder.append(serializeWidgets(pw.widgets));
        }

        return builder.toString();
    }
}
