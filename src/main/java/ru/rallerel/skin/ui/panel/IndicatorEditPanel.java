/*
 * Swing panel for editing a list of Record descriptions of an indicator. The list on the left
 * picks the current Record, and the fields and combos on the right edit it. Combo choices come
 * from AppState.palette entries, shown in the language picked in the language combo. The English
 * text of a language entry serves as the key matched against Language constant names. Before the
 * selection changes, a record is added, or the list is read out, confirmValid copies the UI back
 * into currentEntry and validates it through ModelBinder. Static action methods, called by
 * listener classes with this panel, add and remove records and their LocalizedString indications
 * and edit design and family translations.
 */
package ru.rallerel.skin.ui.panel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.text.model.LocalizedString;
import app.text.model.Record;
import app.text.model.StyleProperty;
import app.text.model.TextValue;
import ru.rallerel.common.Language;
import ru.rallerel.colorpicker.ChoiceSetting;
import ru.rallerel.colorpicker.ComboBoxDialog;
import ru.rallerel.colorpicker.Setting;
import ru.rallerel.colorpicker.TextDialog;
import ru.rallerel.layout.LayoutBuilder;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.SelectableList;
import ru.rallerel.skin.binding.SelectionCallbacks;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.ComboBoxField;

/**
 * Панель для редактирования описаний индикатора. Показывает названия на текущем языке
 */
@SuppressWarnings("serial")
public class IndicatorEditPanel extends JPanel implements PanelHandler {

	/**
	 * Field initializers run before the constructor body, so both handlers exist by the time the
	 * SelectableList controllers receive them.
	 */
	private SelectionCallbacks descriptionsHandler = new ItemMoveGuard(this, (byte) 0);
	private SelectionCallbacks itemsHandler = new ItemMoveHandler(this, (byte) 0);

	public JList 				indicatorDescriptions = new JList();
	public ComboBoxField 		combosLanguage = new ComboBoxField();
	public JCheckBox 			isIndicationOptional = new JCheckBox(UiStrings.optional());

	public JTextField label = new JTextField();
	public JTextField name = new JTextField();

	public ComboBoxField formCombo = new ComboBoxField();
	public ComboBoxField designCombo = new ComboBoxField();
	public ComboBoxField familyCombo = new ComboBoxField();
	public ComboBoxField translationCombo = new ComboBoxField();

	public JList items = new JList();

	/**
	 * Null until the end of the constructor; reset and loadFile use them, so neither may run
	 * before construction finishes.
	 */
	SelectableList descriptionsController;
	SelectableList itemsController;


	/**
	 * setEntries stores the caller's list itself, so every add and remove below changes that list.
	 */
	List<Record> entries = new ArrayList<Record>();
	/**
	 * Record shown in the right-hand fields, or null when none is loaded; confirmValid writes the
	 * UI back into it.
	 */
	Record	currentEntry;
	/**
	 * Indication whose expanded flag mirrors the optional checkbox; the flag is saved before
	 * another indication is chosen or the record is validated.
	 */
	LocalizedString currentOption;
	/**
	 * Language used for the names in the form, design, family and translation combos;
	 * updateForLanguage replaces it.
	 */
	Language currentLanguage = AppState.library;

	/**
	 * After a failed validation the error has already been shown, and null is returned instead of
	 * the list.
	 */
	public final List<Record> getEntries() {
		if (confirmValid()) return entries;
		return null;
	}

	public final void setEntries(List<Record> dataSource) {
		entries = dataSource;
	}

	public IndicatorEditPanel() {
		// The language combo lists every language entry by its text in AppState.library, sorted
		// alphabetically.
		final List<TextValue> langData = AppState.palette.getEntries(StyleProperty.Language);
		String[] languages = namesFor(langData, AppState.library);
		combosLanguage.setModel(new DefaultComboBoxModel(languages));

		// select default language name
		selectLanguage(AppState.library, langData);
		// Added after the default selection, so setting the default language does not reach this
		// listener.
		combosLanguage.getComboBox().addItemListener(new CheckStateListener(this));

		JPanel left = new JPanel();
		JPanel right = new JPanel();

		JScrollPane itemsScroller = new JScrollPane(items);
		JScrollPane scrollFrame = new JScrollPane(indicatorDescriptions);

		JButton createButton = new JButton(UiStrings.newDescription());
		JButton deleteButton = new JButton(UiStrings.deleteDescription());
		JButton addButton = new JButton(UiStrings.addIndication());
		JButton removeButton = new JButton(UiStrings.deleteIndication());

		createButton.addActionListener(new RefreshListener(this));
		deleteButton.addActionListener(new ReloadListener(this));

		addButton.addActionListener(new AddIndicationListener(this));
		removeButton.addActionListener(new DeleteIndicationListener(this));

		LayoutBuilder lay;
		lay = new LayoutBuilder(this);
		lay.add(left).fillHeight().widthPercent(50);
		lay.add(right).fillHeight().rightOf(left, 5).right(5);

		lay = new LayoutBuilder(left);
		lay.add(combosLanguage.getComboBox()).top(5).fillWidth();
		lay.add(scrollFrame).below(combosLanguage.getComboBox(), 5).fillWidth();

		lay.add(createButton).below(scrollFrame, 5).left(5).widthPercent(50);
		lay.add(deleteButton).below(scrollFrame, 5).rightOf(createButton, 5).right(5);

		lay.add(isIndicationOptional).below(createButton, 25).fillWidth();

		lay.add(itemsScroller).below(isIndicationOptional, 5).above(addButton, 5).fillWidth();
		lay.add(addButton).bottom(5).left(5).widthPercent(50);
		lay.add(removeButton).bottom(5).rightOf(createButton, 5).right(5);

		//text fields
		JButton styleBtn = new JButton(UiStrings.design());
		JButton petBtn = new JButton(UiStrings.family());

		JLabel nameLabel = new JLabel(UiStrings.nameLabel());
		JLabel descLabel = new JLabel(UiStrings.description());
		JLabel dimLabel = new JLabel(UiStrings.form());

		JLabel styleLabel = new JLabel(UiStrings.design());
		JLabel petLabel = new JLabel(UiStrings.family());
		JLabel translationLabel = new JLabel(UiStrings.language());

		lay = new LayoutBuilder(right);

		lay.add(nameLabel).top(5).fillWidth();
		lay.add(label).below(nameLabel, 5).fillWidth();

		lay.add(descLabel).below(label, 5).fillWidth();
		lay.add(name).below(descLabel, 5).fillWidth();

		lay.add(dimLabel).below(name, 5).fillWidth();
		lay.add(formCombo.getComboBox()).below(dimLabel, 5).fillWidth();

		lay.add(styleLabel).below(formCombo.getComboBox(), 5).fillWidth();
		lay.add(styleBtn).below(styleLabel, 5).right(5);
		lay.add(designCombo.getComboBox()).below(styleLabel, 5).leftOf(styleBtn, 5).left(5);

		lay.add(petLabel).below(designCombo.getComboBox(), 5).fillWidth();
		lay.add(petBtn).below(petLabel, 5).right(5);
		lay.add(familyCombo.getComboBox()).below(petLabel, 5).leftOf(petBtn, 5).left(5);

		lay.add(translationLabel).below(familyCombo.getComboBox(), 5).fillWidth();
		lay.add(translationCombo.getComboBox()).below(translationLabel, 5).fillWidth();

		styleBtn.addActionListener(new CloseListener(this));
		petBtn.addActionListener(new FamilyActionListener(this));

		// Descriptions and indications each get their own controller, built over their JList and
		// the matching handler.
		descriptionsController = new SelectableList(3, false, indicatorDescriptions, descriptionsHandler);
		itemsController = new SelectableList(10, true, items, itemsHandler);
	}

/* -- language combo --  */

	private void selectLanguage(Language language, List<TextValue> langData) {
		// Finds the entry whose English text equals the constant's name, then selects the combo
		// row with that entry's AppState.library text. Throws IllegalArgumentException if no entry
		// matches, and leaves the selection unchanged if no row does.
		TextValue data = findTranslationIn(language.name(), langData, Language.English);

		ComboBoxModel model = combosLanguage.getComboBox().getModel();
		for(int i = 0; i < model.getSize(); i++) {
			String name = (String) model.getElementAt(i);
			// The rows were built from AppState.library texts, so the comparison must use the same
			// language.
			if (name.equals(data.getText(AppState.library))) {
				combosLanguage.getComboBox().setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Shows dialog to enter translations fo property
	 */
	@SuppressWarnings("static-access")
	private void editTranslations (StyleProperty kind, String message) {

		// Builds one Setting per Language constant, labelled with that language's name in
		// AppState.library, so the dialog asks for one caption per language.
		final Language[] languages = Language.values();
		final List<TextValue> translations = AppState.palette.getEntries(StyleProperty.Language);

		// settings[i] stays null when no palette language entry has English text equal to
		// languages[i].name().
		Setting[] settings = new Setting[languages.length];
		for(int i = 0; i < settings.length; i++) {
			for(TextValue data: translations) {
				String key = data.getText(Language.English);//primary key anyway
				if (key.equals(languages[i].name())) {
					settings[i] = new Setting(data.getText(AppState.library), null, true, languages[i]);
					break;
				}
			}
		}

		TextDialog dlg;
		dlg = new TextDialog(
					AppState.mainFrame, message,
					UiStrings.ok(), UiStrings.cancel(),
					null, settings
			);

		// When getValues returns null after the dialog, nothing is added to the palette.
		dlg.setVisible(true);

		Object[] captions = dlg.getValues();
		if (captions == null) return;

		// captions[i] becomes the text for languages[i], so the captions must follow the order of
		// Language.values() and hold at least that many elements.
		TextValue family = new TextValue(kind);
		for(int i = 0; i < settings.length; i++) {
			family.setText(languages[i], (String) captions[i]);
		}

		AppState.palette.addEntry(kind, family);

		// Rebuilds the four combo models from the palette so the new entry is listed.
		updateForLanguage();
	}

	/** converts list of translation to array of names for language stored in translation and sorts it */
	private static String[] namesFor(List<TextValue> data, Language language) {
		// Example: entries whose texts are "b" and "a" give ["a", "b"]. Sorting breaks the link
		// between index and data position, and a null text among several entries makes Arrays.sort
		// throw NullPointerException.
		String[] names = new String[data.size()];
		for(int i = 0; i < data.size(); i++) {
		 	TextValue item = data.get(i);
		 	names[i] = item.getText(language);
		}
		Arrays.sort(names);
		return names;
	}

	/** finds translation for name in current language, null for no name (nothing selected) */
	private TextValue findTranslation(String name, List<TextValue> data) {
		// A null name (nothing selected) yields null instead of an exception; a name not found in
		// currentLanguage still throws.
		return name == null ? null : findTranslationIn(name, data, currentLanguage);
	}

	/**
	 * Linear search returning the first entry whose text in the given language equals name; throws
	 * IllegalArgumentException when none matches.
	 */
	private static TextValue findTranslationIn(String name, List<TextValue> data, Language language) {
		for(TextValue item: data) {
			if (item.getText(language).equals(name)) {
				return item;
			}
		}
		throw new IllegalArgumentException("Name " + name + " isn't found in " + data);
	}

	/**
	 * Maps the combo's selected name back to a Language constant. The name is looked up among the
	 * language entries in AppState.library, and that entry's English text must equal a constant's
	 * name. Example: an entry whose English text is "English" makes currentLanguage
	 * Language.English.
	 */
	final void updateForLanguage() {
		String name = (String) combosLanguage.getComboBox().getModel().getElementAt(combosLanguage.getComboBox().getSelectedIndex());
		TextValue language = findTranslationIn(name, AppState.palette.getEntries(StyleProperty.Language), AppState.library);
		String key = language.getText(Language.English);

		for(Language lang: Language.values()) {
			if (lang.name().equals(key)) {
				currentLanguage = lang;

				List<TextValue> data;

				// Each combo gets a fresh, sorted model of its palette entries, named in
				// currentLanguage.
				data = AppState.palette.getEntries(StyleProperty.Form);
				formCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				data = AppState.palette.getEntries(StyleProperty.Design);
				designCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				data = AppState.palette.getEntries(StyleProperty.Family);
				familyCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				data = AppState.palette.getEntries(StyleProperty.Language);
				translationCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				// Returns right after the first match; leaving the loop means no constant matched,
				// and the method throws.
				return;
			}
		}
		throw new IllegalArgumentException("Language " + key + " isn't found");
	}

	/** validates the current entry, shows the error if any and returns false when it is invalid */
	final boolean confirmValid() {
		String errorMsg = null;
		// The checkbox state is saved into the current indication first, so it is kept even if
		// validation fails.
		if (currentOption != null) currentOption.expanded = isIndicationOptional.isSelected();
		// Validation runs only when copying UI to model produced no error; the first non-null
		// message is shown. With no current record nothing is checked and the result is true.
		if (currentEntry != null && (errorMsg = ModelBinder.copyUiToModel(currentEntry, this, null)) == null) {
			errorMsg = ModelBinder.bindValidated(currentEntry, this, null);
		}

		if (errorMsg != null) {
			JOptionPane.showMessageDialog(this, errorMsg);
			return false;
		}

		return true;
	}

	public final void loadFile (IndicatorFile data) {
		// Cleared before reset so that the selection below neither validates nor overwrites the
		// previous file's record.
		currentEntry = null;
		reset();

		updateForLanguage();

		// An empty list gets one record built from the indicator's name and the file's name,
		// stamped with the current time, with the language entry for AppState.library as its last
		// argument.
		if (entries.size() == 0) {//create new
			List<TextValue> langData = AppState.palette.getEntries(StyleProperty.Language);
			TextValue translation = findTranslationIn(AppState.library.name(), langData, Language.English);

			Record description = new Record(data.indicator.name, null, data.file.getName(), new Date(), null, null, null, translation);
			entries.add(description);
		}

		descriptionsController.setItems(entries);
		// loadFile itself leaves currentEntry null; a record reaches the fields only if this
		// selection triggers the list's callbacks.
		indicatorDescriptions.setSelectedIndex(0);
	}

	@Override
	public final void reset() {
		// Clears the fields, combo selections and current indication; currentEntry and entries
		// stay as they are.
		currentOption = null;
		label.setText ("");
		name.setText ("");
		formCombo.selectByText(null);
		familyCombo.selectByText(null);
		designCombo.selectByText(null);
		translationCombo.selectByText(null);

		// A new empty list replaces the shown indications of the previous record.
		itemsController.setItems(new ArrayList());
	}

/*  data assignment */

	@Override
	public final boolean isValid(Object model, Object component) {
		// Puts the Record field that belongs to the given combo into that combo, shown in
		// currentLanguage, or clears the selection when the field is null. Returns true for the
		// four combos and false for anything else.
		if (model == null) return false;

		Record item = (Record) model;
		if (component == formCombo) {
			// Pairs used here and in getTitle: formCombo with title, designCombo with subtitle,
			// familyCombo with notes, translationCombo with footer.
			formCombo.selectByText((item.title == null) ? null: item.title.getText(currentLanguage));
		} else
		if (component == designCombo) {
			designCombo.selectByText((item.subtitle == null) ? null: item.subtitle.getText(currentLanguage));
		} else
		if (component == familyCombo) {
			familyCombo.selectByText((item.notes == null) ? null: item.notes.getText(currentLanguage));
		} else
		if (component == translationCombo) {
			translationCombo.selectByText((item.footer == null) ? null: item.footer.getText(currentLanguage));
		} else
			return false;
		return true;
	}

	@Override
	public final String getTitle(Object model, Object component) {
		// The reverse of isValid: stores the palette entry for the combo's selected text in the
		// matching Record field, or null when nothing is selected. Other components are ignored,
		// and the result is always null; a text not found in currentLanguage throws.
		if (model == null) return null;

		final Record record = (Record) model;
		if (component == formCombo) {
			record.title = findTranslation(formCombo.getSelectedText(), AppState.palette.getEntries(StyleProperty.Form));
		} else
		if (component == designCombo) {
			record.subtitle = findTranslation(designCombo.getSelectedText(), AppState.palette.getEntries(StyleProperty.Design));
		} else
		if (component == familyCombo) {
			record.notes = findTranslation(familyCombo.getSelectedText(), AppState.palette.getEntries(StyleProperty.Family));
		} else
		if (component == translationCombo) {
			record.footer = findTranslation(translationCombo.getSelectedText(), AppState.palette.getEntries(StyleProperty.Language));
		}
		return null;
	}

	@Override
	public final String getHint(Object model, Object component) {
		return null;//nothing
	}

	@Override
	public final void handle(Object model, Object component, Object data) {
		//nothing
	}

	/* -- lists -- */

	@Override
	public final boolean isFilterAccepted(List items, JList component) {
		// Passes the list to the controller of the matching JList through ModelBinder.deliverList
		// and returns its result; false for other components.
		if (indicatorDescriptions == component) {
			return ModelBinder.deliverList(items, descriptionsController);
		}
		// The parameter items hides the field, so this.items names the JList.
		if (this.items == component) {
			return ModelBinder.deliverList(items, itemsController);
		}
		return false;
	}

	/* -- actions -- */

	static boolean selectDescription(IndicatorEditPanel panel, int index, int previous) {
		// Returns false and keeps the current record when it fails validation; otherwise clears
		// the fields and loads entries[index].
		if (!panel.confirmValid()) {
			return false;
		}
		panel.reset();
		panel.currentEntry = panel.entries.get(index);
		// The record's footer is its language entry and must not be null. Its English text picks
		// the Language constant whose row the language combo switches to, before the fields are
		// filled.
		String key = panel.currentEntry.footer.getText(Language.English);
		for (Language lang : Language.values()) {
			if (lang.name().equals(key)) {
				panel.selectLanguage(lang, AppState.palette.getEntries(StyleProperty.Language));
				break;
			}
		}
		ModelBinder.writeToUi(panel.currentEntry, panel, false, null);
		return true;
	}

	static boolean selectIndication(IndicatorEditPanel panel, int index, int previous) {
		// The previous indication keeps the checkbox state before the checkbox takes the new
		// indication's flag.
		if (panel.currentOption != null) {
			panel.currentOption.expanded = panel.isIndicationOptional.isSelected();
		}
		// Requires a current record; index points into currentEntry.items.
		panel.currentOption = (LocalizedString) panel.currentEntry.items.get(index);
		panel.isIndicationOptional.setSelected(panel.currentOption.expanded);
		return true;
	}

	/** adds a new description, copying the current one if there is any */
	static void addDescription(IndicatorEditPanel panel) {
		// Nothing is added while the current record fails validation.
		if (panel.confirmValid()) {
			Record current = panel.currentEntry;
			List<TextValue> langData = AppState.palette.getEntries(StyleProperty.Language);
			Record description;
			// The new record takes current's label, name, code, title, subtitle and notes, plus a
			// clone of each indication. It gets a new date and the AppState.library language
			// entry, whatever the source's language was.
			if (current != null) {
				description = new Record(current.label, current.name, current.code, new Date(),
						current.title, current.subtitle, current.notes,
						findTranslationIn(AppState.library.name(), langData, Language.English));
				for (Object item : panel.currentEntry.items) {
					description.items.add(((LocalizedString) item).clone());
				}
			} else {
				description = new Record(null, null, null, new Date(), null, null, null,
						findTranslationIn(AppState.library.name(), langData, Language.English));
			}
			panel.entries.add(description);
			// The controller is told of the append; the new record is not selected here.
			panel.descriptionsController.notifyItemAdded();
		}
	}

	static void deleteDescription(IndicatorEditPanel panel) {
		int selectedIndex = panel.indicatorDescriptions.getSelectedIndex();
		// Does nothing when no description is selected; no validation runs before deletion.
		if (selectedIndex < 0) return;
		// List.remove(int) returns the removed record; if it is the one being edited, the fields
		// are cleared so they no longer point at it.
		if (panel.entries.remove(selectedIndex) == panel.currentEntry) {
			panel.currentEntry = null;
			panel.reset();
		}
		panel.descriptionsController.notifyItemRemoved(selectedIndex);
	}

	static void addIndication(IndicatorEditPanel panel) {
		// Acts only while a record is being edited.
		if (panel.currentEntry != null) {
			List<TextValue> types = AppState.palette.getEntries(StyleProperty.ValueType);
			List<TextValue> styles = AppState.palette.getEntries(StyleProperty.Style);
			String[] typeNames = namesFor(types, panel.currentLanguage);
			String[] styleNames = namesFor(styles, panel.currentLanguage);
			// The dialog offers type and style names in currentLanguage, and the chosen names are
			// mapped back to palette entries in that same language.
			ComboBoxDialog dlg = new ComboBoxDialog(AppState.mainFrame, UiStrings.selectIndicationPrompt(),
					UiStrings.ok(), UiStrings.cancel(), null,
					new ChoiceSetting(UiStrings.selectIndicationTypePrompt(), UiStrings.propertyNotSelected(), true, StyleKind.Property, typeNames),
					new ChoiceSetting(UiStrings.selectStylePrompt(), UiStrings.styleNotSelected(), true, StyleKind.Style, styleNames));
			dlg.setVisible(true);
			Object[] values = dlg.getValues();
			// When getValues returns null, no indication is added.
			if (values != null) {
				// A null choice becomes a null type or style through findTranslation instead of an
				// exception.
				TextValue type = panel.findTranslation((String) values[0], types);
				TextValue style = panel.findTranslation((String) values[1], styles);
				// The indication is built with false, the two entries and AppState.library, then
				// appended to the current record.
				LocalizedString indication = new LocalizedString(false, type, style, AppState.library);
				panel.currentEntry.items.add(indication);
				panel.itemsController.notifyItemAdded();
			}
		}
	}

	static void deleteIndication(IndicatorEditPanel panel) {
		int selectedIndex;
		// Needs both a current record and a selected indication; the JList's selected index is
		// used as the position in currentEntry.items.
		if (panel.currentEntry != null && (selectedIndex = panel.items.getSelectedIndex()) >= 0) {
			panel.currentEntry.items.remove(selectedIndex);
			panel.itemsController.notifyItemRemoved(selectedIndex);
		}
	}

	static void editDesigns(IndicatorEditPanel panel) {
		// Each call can add one new palette entry of the given kind; editFamilies is called by
		// FamilyActionListener.
		panel.editTranslations(StyleProperty.Design, UiStrings.enterNewDesignNamePrompt());
	}

	static void editFamilies(IndicatorEditPanel panel) {
		panel.editTranslations(StyleProperty.Family, UiStrings.enterNewFamilyNamePrompt());
	}
}
