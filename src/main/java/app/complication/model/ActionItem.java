/*
 * Action row holding an info field kind and a text value; createInfo hands this item to ItemInfo,
 * which parses its value into display settings.
 */
package app.complication.model;

import ru.sql.mapper.annotation.Table;
import ru.sql.mapper.annotation.Transient;

@Table(name = "Action", idGenerationStatement = "select ifnull(max(id),0)+1 from Action")
public final class ActionItem extends PanelAction {

	public ActionItem(InfoField kind, String value2) {
		super(null, null, null, value2);
		this.kind = kind;
	}

	@Transient
	public final ItemInfo createInfo() {
		return new ItemInfo(this);
	}

	public InfoField kind;
}
