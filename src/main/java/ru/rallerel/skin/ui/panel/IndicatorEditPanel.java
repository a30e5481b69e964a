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
import app.base.data.style.Translations;
import ru.rallerel.common.Language;
import ru.rallerel.common.dialogs.ChoiceDialog;
import ru.rallerel.common.dialogs.ChoiceField;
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

	private SelectionCallbacks descriptionsHandler = new ItemMoveGuard(this, (byte) 0);
	private SelectionCallbacks itemsHandler = new ItemMoveHandler(this, (byte) 0);

	public JList 				indicatorDescriptions = new JList();
	public ComboBoxField 		combosLanguage = new ComboBoxField();
	public JCheckBox 			isIndicationOptional = new JCheckBox(UiStrings.optional());

	public JTextField nameField = new JTextField();
	public JTextField codeField = new JTextField();

	public ComboBoxField formCombo = new ComboBoxField();
	public ComboBoxField designCombo = new ComboBoxField();
	public ComboBoxField familyCombo = new ComboBoxField();
	public ComboBoxField translationCombo = new ComboBoxField();

	public JList itemsList = new JList();

	SelectableList descriptionsController;
	SelectableList itemsController;


	List<Record> entries = new ArrayList<Record>();
	Record	currentEntry;
	LocalizedString currentOption;
	Language currentLanguage = AppState.library;

	public final List<Record> getEntries() {
		if (confirmValid()) return entries;
		return null;
	}

	public final void setEntries(List<Record> dataSource) {
		entries = dataSource;
	}

	public IndicatorEditPanel() {
		final List<Translations> langData = AppState.palette.getTranslations(StyleProperty.Language);
		String[] languages = namesFor(langData, AppState.library);
		combosLanguage.setModel(new DefaultComboBoxModel(languages));

		// select default language name
		selectLanguage(AppState.library, langData);
		combosLanguage.getComboBox().addItemListener(new CheckStateListener(this));

		JPanel left = new JPanel();
		JPanel right = new JPanel();

		JScrollPane itemsScroller = new JScrollPane(itemsList);
		JScrollPane scrollFrame = new JScrollPane(indicatorDescriptions);

		JButton createButton = new JButton(UiStrings.newDescription());
		JButton deleteButton = new JButton(UiStrings.deleteDescription());
		JButton addButton = new JButton(UiStrings.addIndication());
		JButton removeButton = new JButton(UiStrings.deleteIndication());

		createButton.addActionListener(new RefreshListener(this));
		deleteButton.addActionListener(new ReloadListener(this));

		addButton.addActionListener(new ApplyListener2(this));
		removeButton.addActionListener(new ResetListener5(this));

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
		lay.add(nameField).below(nameLabel, 5).fillWidth();

		lay.add(descLabel).below(nameField, 5).fillWidth();
		lay.add(codeField).below(descLabel, 5).fillWidth();

		lay.add(dimLabel).below(codeField, 5).fillWidth();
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

		descriptionsController = new SelectableList(3, false, indicatorDescriptions, descriptionsHandler);
		itemsController = new SelectableList(10, true, itemsList, itemsHandler);
	}

/* -- language combo --  */

	private void selectLanguage(Language language, List<Translations> langData) {
		Translations data = findTranslationIn(language.name(), langData, Language.English);

		ComboBoxModel model = combosLanguage.getComboBox().getModel();
		for(int i = 0; i < model.getSize(); i++) {
			String name = (String) model.getElementAt(i);
			if (name.equals(data.getName(AppState.library))) {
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

		final Language[] languages = Language.values();
		final List<Translations> translations = AppState.palette.getTranslations(StyleProperty.Language);

		Setting[] settings = new Setting[languages.length];
		for(int i = 0; i < settings.length; i++) {
			for(Translations data: translations) {
				String key = data.getName(Language.English);//primary key anyway
				if (key.equals(languages[i].name())) {
					settings[i] = new Setting(data.getName(AppState.library), null, true, languages[i]);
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

		dlg.setVisible(true);

		Object[] captions = dlg.getValues();
		if (captions == null) return;

		Translations family = new Translations(kind);
		for(int i = 0; i < settings.length; i++) {
			family.setName(languages[i], (String) captions[i]);
		}

		AppState.palette.putTranslations(kind, family);

		updateForLanguage();
	}

	/** converts list of translation to array of names for language stored in translation and sorts it */
	private static String[] namesFor(List<Translations> data, Language language) {
		String[] names = new String[data.size()];
		for(int i = 0; i < data.size(); i++) {
		 	Translations item = data.get(i);
		 	names[i] = item.getName(language);
		}
		Arrays.sort(names);
		return names;
	}

	/** finds translation for name in current language */
	private Translations findTranslation(String name, List<Translations> data) {
		return findTranslationIn(name, data, currentLanguage);
	}

	private static Translations findTranslationIn(String name, List<Translations> data, Language language) {
		for(Translations item: data) {
			if (item.getName(language).equals(name)) {
				return item;
			}
		}
		throw new IllegalArgumentException("Name " + name + " isn't found in " + data);
	}

	final void updateForLanguage() {
		String name = (String) combosLanguage.getComboBox().getModel().getElementAt(combosLanguage.getComboBox().getSelectedIndex());
		Translations language = findTranslationIn(name, AppState.palette.getTranslations(StyleProperty.Language), AppState.library);
		String key = language.getName(Language.English);

		for(Language lang: Language.values()) {
			if (lang.name().equals(key)) {
				currentLanguage = lang;

				List<Translations> data;

				data = AppState.palette.getTranslations(StyleProperty.Form);
				formCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				data = AppState.palette.getTranslations(StyleProperty.Design);
				designCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				data = AppState.palette.getTranslations(StyleProperty.Family);
				familyCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				data = AppState.palette.getTranslations(StyleProperty.Language);
				translationCombo.setModel(new DefaultComboBoxModel(namesFor(data, currentLanguage)));

				return;
			}
		}
		throw new IllegalArgumentException("Language " + key + " isn't found");
	}

	/** validates the current entry, shows the error if any and returns false when it is invalid */
	final boolean confirmValid() {
		String errorMsg = null;
		if (currentEntry != null) {
			errorMsg = ModelBinder.bindValidated(currentEntry, this, null);
		}

		if (errorMsg != null) {
			JOptionPane.showMessageDialog(this, errorMsg);
			return false;
		}

		return true;
	}

	public final void loadFile (IndicatorFile data) {
		currentEntry = null;
		reset();

		updateForLanguage();

		if (entries.size() == 0) {//create new
			List<Translations> langData = AppState.palette.getTranslations(StyleProperty.Language);
			Translations translation = findTranslationIn(AppState.library.name(), langData, Language.English);

			Record description = new Record(data.info.name, null, data.file.getName(), new Date(), null, null, null, translation);
			entries.add(description);
		}

		descriptionsController.setItems(entries);
		indicatorDescriptions.setSelectedIndex(0);
	}

	@Override
	public final void reset() {
		currentOption = null;
		nameField.setText ("");
		codeField.setText ("");
		formCombo.selectByText(null);
		familyCombo.selectByText(null);
		designCombo.selectByText(null);
		translationCombo.selectByText(null);

		itemsController.setItems(new ArrayList());
	}

/*  data assignment */

	@Override
	public final boolean isValid(Object model, Object component) {
		if (model == null) return false;

		Record item = (Record) model;
		if (component == formCombo) {
			formCombo.selectByText((item.form == null) ? null: item.form.getName(currentLanguage));
		} else
		if (component == designCombo) {
			designCombo.selectByText((item.design == null) ? null: item.design.getName(currentLanguage));
		} else
		if (component == familyCombo) {
			familyCombo.selectByText((item.family == null) ? null: item.family.getName(currentLanguage));
		} else
		if (component == translationCombo) {
			translationCombo.selectByText((item.language == null) ? null: item.language.getName(currentLanguage));
		} else
			return false;
		return true;
	}

	@Override
	public final String getTitle(Object model, Object component) {
		if (model == null) return null;

		final Record record = (Record) model;
		if (component == formCombo) {
			record.form = findTranslation(formCombo.getSelectedText(), AppState.palette.getTranslations(StyleProperty.Form));
		} else
		if (component == designCombo) {
			record.design = findTranslation(designCombo.getSelectedText(), AppState.palette.getTranslations(StyleProperty.Design));
		} else
		if (component == familyCombo) {
			record.family = findTranslation(familyCombo.getSelectedText(), AppState.palette.getTranslations(StyleProperty.Family));
		} else
		if (component == translationCombo) {
			record.language = findTranslation(translationCombo.getSelectedText(), AppState.palette.getTranslations(StyleProperty.Language));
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
		if (indicatorDescriptions == component) {
			return ModelBinder.deliverList(items, descriptionsController);
		}
		if (itemsList == component) {
			return ModelBinder.deliverList(items, itemsController);
		}
		return false;
	}

	/* -- actions -- */

	static boolean selectDescription(IndicatorEditPanel panel, int index, int previous) {
		if (!panel.confirmValid()) {
			return false;
		}
		panel.reset();
		panel.currentEntry = panel.entries.get(index);
		String key = panel.currentEntry.language.getName(Language.English);
		for (Language lang : Language.values()) {
			if (lang.name().equals(key)) {
				panel.selectLanguage(lang, AppState.palette.getTranslations(StyleProperty.Language));
				break;
			}
		}
		ModelBinder.loadModel(panel.currentEntry, panel, false, null);
		return true;
	}

	static boolean selectIndication(IndicatorEditPanel panel, int index, int previous) {
		if (panel.currentOption != null) {
			panel.currentOption.optional = panel.isIndicationOptional.isSelected();
		}
		panel.currentOption = (LocalizedString) panel.currentEntry.indications.get(index);
		panel.isIndicationOptional.setSelected(panel.currentOption.optional);
		return true;
	}

	/** adds a new description, copying the current one if there is any */
	static void addDescription(IndicatorEditPanel panel) {
		if (panel.confirmValid()) {
			Record current = panel.currentEntry;
			List<Translations> langData = AppState.palette.getTranslations(StyleProperty.Language);
			Record description;
			if (current != null) {
				description = new Record(current.name, current.description, current.fileName, new Date(),
						current.form, current.design, current.family,
						findTranslationIn(AppState.library.name(), langData, Language.English));
				description.indications.addAll(panel.currentEntry.indications);
			} else {
				description = new Record(null, null, null, new Date(), null, null, null,
						findTranslationIn(AppState.library.name(), langData, Language.English));
			}
			panel.entries.add(description);
			panel.descriptionsController.refresh();
		}
	}

	static void deleteDescription(IndicatorEditPanel panel) {
		int selectedIndex = panel.indicatorDescriptions.getSelectedIndex();
		if (selectedIndex < 0) return;
		panel.entries.remove(selectedIndex);
		panel.descriptionsController.removeItem(selectedIndex);
	}

	static void addIndication(IndicatorEditPanel panel) {
		if (panel.currentEntry != null) {
			List<Translations> types = AppState.palette.getTranslations(StyleProperty.ValueType);
			List<Translations> styles = AppState.palette.getTranslations(StyleProperty.Style);
			String[] typeNames = namesFor(types, panel.currentLanguage);
			String[] styleNames = namesFor(styles, panel.currentLanguage);
			ChoiceDialog dlg = new ChoiceDialog(AppState.mainFrame, UiStrings.selectIndicationPrompt(),
					UiStrings.ok(), UiStrings.cancel(), null,
					new ChoiceField(UiStrings.selectIndicationTypePrompt(), UiStrings.propertyNotSelected(), true, StyleKind.Property, typeNames),
					new ChoiceField(UiStrings.selectStylePrompt(), UiStrings.styleNotSelected(), true, StyleKind.Style, styleNames));
			dlg.setVisible(true);
			Object[] values = dlg.getValues();
			if (values != null) {
				Translations type = panel.findTranslation((String) values[0], types);
				Translations style = panel.findTranslation((String) values[1], styles);
				LocalizedString indication = new LocalizedString(false, type, style, AppState.library);
				panel.currentEntry.indications.add(indication);
				panel.itemsController.refresh();
			}
		}
	}

	static void deleteIndication(IndicatorEditPanel panel) {
		int selectedIndex;
		if (panel.currentEntry != null && (selectedIndex = panel.itemsList.getSelectedIndex()) >= 0) {
			panel.currentEntry.indications.remove(selectedIndex);
			panel.itemsController.removeItem(selectedIndex);
		}
	}

	static void editDesigns(IndicatorEditPanel panel) {
		panel.editTranslations(StyleProperty.Design, UiStrings.enterNewDesignNamePrompt());
	}

	static void editFamilies(IndicatorEditPanel panel) {
		panel.editTranslations(StyleProperty.Family, UiStrings.enterNewFamilyNamePrompt());
	}
}
