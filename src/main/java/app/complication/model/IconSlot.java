/*
 * Holds one grid cell as a row and column; PanelConfig writes each as "row_col".
 */
package app.complication.model;

import ru.sql.mapper.annotation.Table;

@Table(name = "ActionPosition")
public final class IconSlot {
    public int row, col;

    public IconSlot() {
    }

    public IconSlot(int row, int col) {
        this.row = row;
        this.col = col;
    }
}
