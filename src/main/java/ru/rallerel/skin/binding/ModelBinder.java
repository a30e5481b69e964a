/*
 * Moves values between the public fields of a model object and the same-named public fields of a
 * PanelHandler, using reflection. copyUiToModel reads each control, converts its text or value
 * into the model's wrapper type, and returns the first validation message. writeToUi can first
 * fill null model fields with defaults from annotations, then pushes each value into its control.
 * Both methods match fields by name, choose a conversion from the two declared types, recurse into
 * nested handlers, and fall back to a handler hook for anything the type chain does not write.
 * copyFields and fieldsDiffer use the same name matching to copy or compare two instances of one
 * class.
 */
package ru.rallerel.skin.binding;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import app.timestarter.KeyBuilder;
import app.timestarter.Named;
import app.export.Equality;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.ui.controls.ControlPanel;
import ru.rallerel.skin.ui.DescriptionStrings;
import ru.rallerel.skin.ui.PanelHandler;
import ru.rallerel.skin.ui.controls.CheckBoxField;
import ru.rallerel.skin.ui.controls.ComboBoxField;
import ru.rallerel.skin.ui.controls.ComboPanel;
import ru.rallerel.skin.ui.controls.DialogFieldPanel;
import ru.rallerel.skin.ui.controls.FloatFieldPanel;
import ru.rallerel.skin.ui.controls.IntFieldPanel;
import ru.rallerel.skin.ui.controls.PointPanel;
import ru.rallerel.skin.ui.controls.RangePanel;
import ru.rallerel.skin.ui.controls.TextPanel;
import ru.rallerel.colorpicker.ColorPicker;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.watch.data.EnumValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;
import ru.rallerel.model.annotation.FloatDefault;
import ru.rallerel.model.annotation.FloatRange;
import ru.rallerel.model.annotation.IntDefault;
import ru.rallerel.model.annotation.Unit;

/**
 * Provides generic binding between various UI elements and model objects. Use {@link PanelHandler} to implement
 * concrete binding
 * 
 */
public final class ModelBinder {

	/**
	 * Tries to copy values from UI to model.
	 * 
	 * @param handler
	 *            UI fields in this class must have the same names as ones in {@code model} class
	 * @return message describing error or null otherwise
	 */
	public static String copyUiToModel(final Object model, final PanelHandler handler, final AngleDirection direction) {
		// A null model yields no message, so callers treat it as success, and no handler hook
		// runs.
		if (model == null) {
			return null;
		}
		// getFields returns only public fields, inherited ones included, so private fields on
		// either side never take part in binding.
		Field fields[] = model.getClass().getFields();
		Field hfields[] = handler.getClass().getFields();
		// The loop is driven by the handler's fields, so a model field with no same-named UI field
		// is never read or changed.
		for (Field hf : hfields) {
			if (Modifier.isStatic(hf.getModifiers())) {
				continue;
			}
			try {
				// Only some branches set written. When it stays false, the handler hook below
				// still runs after the branch, so parsed numbers, pairs, ranges, nested panels and
				// enum values also reach that hook.
				boolean written = false;
				for (Field mf : fields) {
					if (Modifier.isStatic(mf.getModifiers())) {
						continue;
					}
					// Only the first model field with the handler field's name is used, because
					// the chain ends with break. The declared types of the two fields then select
					// one branch, tested in order.
					if (hf.getName().equals(mf.getName())) {
						Class<?> modelClass = mf.getType();
						Class<?> uiClass = hf.getType();
						// Text controls are tested first, so a JTextField or JLabel is treated as
						// plain text even if it would match a later branch. A model type other
						// than the four listed here leaves the field untouched.
						if (JTextField.class.isAssignableFrom(uiClass) || JLabel.class.isAssignableFrom(uiClass)) {
							String text;
							if (JTextField.class.isAssignableFrom(uiClass)) {
								text = ((JTextField) hf.get(handler)).getText();
							} else {
								text = ((JLabel) hf.get(handler)).getText();
							}
							// A parse failure returns at once. Fields handled earlier in this loop
							// keep the values already written, so the model can be left partly
							// updated.
							if (IntValue.class.equals(modelClass)) {
								String message = parseInteger(model, mf, text);
								if (message != null) {
									return message;
								}
							} else if (FloatValue.class.equals(modelClass)) {
								String message = parseMeasure(model, direction, mf, text);
								if (message != null) {
									return message;
								}
							} else if (StringValue.class.equals(modelClass)) {
								// A missing wrapper is created with a null first argument and a
								// false flag. An existing one is updated in place, so other
								// references to it see the new text.
								StringValue stringValue = (StringValue) mf.get(model);
								if (stringValue == null) {
									mf.set(model, new StringValue(null, false, text));
								} else {
									stringValue.text = text;
								}
								written = true;
							} else if (String.class.equals(modelClass)) {
								mf.set(model, text);
								written = true;
							}
						} else if (DialogFieldPanel.class.isAssignableFrom(uiClass) && IntValue.class.equals(modelClass)) {
							written = readNumericValue(model, handler, hf, mf);
						} else if (ColorPicker.class.isAssignableFrom(uiClass) && IntValue.class.equals(modelClass)) {
							written = readNumericValue(model, handler, hf, mf);
						} else if (FloatFieldPanel.class.isAssignableFrom(uiClass) && FloatValue.class.equals(modelClass)) {
							String message = readFillValue(model, handler, hf, mf);
							if (message != null) {
								return message;
							}
						} else if (IntFieldPanel.class.isAssignableFrom(uiClass) && IntValue.class.equals(modelClass)) {
							String message = readMeasure(model, handler, hf, mf);
							if (message != null) {
								return message;
							}
						} else if (TextPanel.class.equals(uiClass) || DialogFieldPanel.class.equals(uiClass) || ControlPanel.class.equals(uiClass)) {
							mf.set(model, ((ControlPanel) hf.get(handler)).getValue());
							written = true;
						} else if (CheckBoxField.class.equals(uiClass)) {
							mf.set(model, ((CheckBoxField) hf.get(handler)).getModelValue());
							written = true;
						} else if (Switch.class.equals(modelClass)) {
							if (JCheckBox.class.isAssignableFrom(uiClass)) {
								JCheckBox checkBox = (JCheckBox) hf.get(handler);
								Switch stringValue = (Switch) mf.get(model);
								if (stringValue == null) {
									mf.set(model, new Switch(null, false, checkBox.isSelected()));
								} else {
									stringValue.enabled2 = checkBox.isSelected();
								}
							}
							written = true;
						} else if (EnumValue.class.equals(modelClass)) {
							// enum values are left to the handler
						} else if (ValuePair.class.equals(modelClass)) {
							String message = readPairC(model, handler, hf, mf);
							if (message != null) {
								return message;
							}
						} else if (ValueRange.class.equals(modelClass)) {
							String message = readPairH(model, handler, hf, mf);
							if (message != null) {
								return message;
							}
						} else if (ComboPanel.class.isAssignableFrom(uiClass) && StringValue.class.isAssignableFrom(modelClass)) {
							written = readComboSelection(model, handler, hf, mf);
						} else if (ComboBoxField.class.isAssignableFrom(uiClass) && String.class.isAssignableFrom(modelClass)) {
							ComboBoxField cmb = (ComboBoxField) hf.get(handler);
							mf.set(model, cmb.getSelectedText());
							written = true;
						} else if (JComboBox.class.isAssignableFrom(uiClass) && StringValue.class.isAssignableFrom(modelClass)) {
							written = readComboSelection(model, handler, hf, mf);
						} else if (PanelHandler.class.isAssignableFrom(uiClass)) {
							// The nested model is whatever object the model field holds. If it is
							// null, the recursive call returns no message without reading the
							// nested handler.
							String message = copyUiToModel(mf.get(model), (PanelHandler) hf.get(handler), direction);
							if (message != null) {
								return message;
							}
						}
						break;
					}
				}
				// Fields not handled above are left to the handler
				if (!written) {
					// getTitle is the fallback hook. Any non-null string it returns is treated as
					// a validation message and stops the copy.
					String message = handler.getTitle(model, hf.get(handler));
					if (message != null) {
						return message;
					}
				}
			} catch (Exception e) {
				// Reflection errors and other exceptions, including the IllegalStateException from
				// parseMeasure, are wrapped unchecked. Only parse failures become user messages.
				throw new RuntimeException(e);
			}
		}
		return null;
	}

	/**
	 * Always reports the field as written. For a ComboPanel, the panel's whole StringValue
	 * replaces the model field. For a plain JComboBox, only the text of an existing or newly built
	 * value changes.
	 */
	private static boolean readComboSelection(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		Object obj = hf.get(handler);
		if (obj instanceof ComboPanel) {
			ComboPanel cmb = (ComboPanel) obj;
			StringValue stringValue = cmb.getModelValue();
			// If the panel returns a runtime class other than the field's declared type, a new
			// instance of the declared type is built through its public no-argument constructor.
			// The four public fields are then copied across. A type without such a constructor
			// makes this throw.
			if (!stringValue.getClass().equals(mf.getType())) {
				StringValue newStringValue = (StringValue) mf.getType().getConstructor().newInstance();
				newStringValue.items = stringValue.items;
				newStringValue.enabled = stringValue.enabled;
				newStringValue.name = stringValue.name;
				newStringValue.text = stringValue.text;
				stringValue = newStringValue;
			}
			mf.set(model, stringValue);
		} else if (obj instanceof JComboBox) {
			JComboBox modelComboBox = (JComboBox) obj;
			StringValue stringValue = (StringValue) mf.get(model);
			if (stringValue == null) {
				// A null field gets a fresh instance of the declared type, so the selection has
				// somewhere to go.
				stringValue = (StringValue) mf.getType().getConstructor().newInstance();
				mf.set(model, stringValue);
			}
			int index = modelComboBox.getSelectedIndex();
			// No selection (index -1) clears the text to null rather than keeping the old value.
			// Otherwise the element's toString becomes the text.
			if (index < 0) {
				stringValue.text = null;
			} else {
				Object val = modelComboBox.getModel().getElementAt(index);
				stringValue.text = val.toString();
			}
		}
		return true;
	}

	/**
	 * Handles the two IntValue-bound controls. A DialogFieldPanel replaces the model field with
	 * its own value; a ColorPicker writes its color into the existing IntValue or creates one. The
	 * result is true for any control, since written starts as true.
	 */
	private static boolean readNumericValue(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException {
		boolean written = true;
		// Read before branching so the ColorPicker path can update the existing wrapper in place.
		IntValue intValue = (IntValue) mf.get(model);
		Object obj = hf.get(handler);
		if (obj instanceof DialogFieldPanel) {
			DialogFieldPanel numericField = (DialogFieldPanel) obj;
			mf.set(model, numericField.getModelValue());
			written = true;
		} else if (obj instanceof ColorPicker) {
			ColorPicker numericField = (ColorPicker) obj;
			if (intValue != null) {
				intValue.value = numericField.getColor();
			} else {
				mf.set(model, new IntValue(null, false, ((ColorPicker) hf.get(handler)).getColor()));
			}
			written = true;
		}
		return written;
	}

	private static String readPairH(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException {
		// The caller picks this method by model type alone, so the handler field must hold a
		// PointPanel or the cast fails and the caller wraps the error. A ParseException becomes
		// the field's error message and leaves the model field unchanged.
		PointPanel rangePanel = (PointPanel) hf.get(handler);
		ValueRange range;
		try {
			range = (ValueRange) rangePanel.getValue();
		} catch (ParseException ex) {
			return describeError(mf, model.getClass());
		}
		mf.set(model, range);
		return null;
	}

	private static String readPairC(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException {
		// As with readPairH, the control must be a RangePanel because only the ValuePair model
		// type was checked. A ParseException keeps the old pair and returns the field's message.
		RangePanel rangePanel = (RangePanel) hf.get(handler);
		ValuePair pair;
		try {
			pair = (ValuePair) rangePanel.getValue();
		} catch (ParseException ex) {
			return describeError(mf, model.getClass());
		}
		mf.set(model, pair);
		return null;
	}

	/**
	 * Replaces the IntValue field with the panel's value object rather than updating the old one.
	 * A ParseException yields the field's error message and keeps the previous value.
	 */
	private static String readMeasure(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException {
		IntFieldPanel intPanel = (IntFieldPanel) hf.get(handler);
		IntValue value;
		try {
			value = intPanel.getModelValue();
		} catch (ParseException ex) {
			return describeError(mf, model.getClass());
		}
		mf.set(model, value);
		return null;
	}

	/**
	 * Same pattern for FloatFieldPanel: the panel's FloatValue replaces the field, and a parse
	 * failure leaves the field unchanged and returns a message.
	 */
	private static String readFillValue(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException {
		FloatFieldPanel floatPanel = (FloatFieldPanel) hf.get(handler);
		FloatValue value;
		try {
			value = floatPanel.getModelValue();
		} catch (ParseException ex) {
			return describeError(mf, model.getClass());
		}
		mf.set(model, value);
		return null;
	}

	/**
	 * Parses the text as a float, converts it to the model's stored form by unit, and writes it.
	 * For example, "25" in a Percent field stores 0.25, while "25" in a Pixel field stores 25.0. A
	 * Degree field stores whatever convertAngle returns for the given direction.
	 */
	private static String parseMeasure(final Object model, final AngleDirection angleDirection, final Field mf, final String text)
			throws IllegalAccessException {
		float number;
		try {
			// Float.parseFloat rejects empty text and non-numbers, which become the field's error
			// message. It trims surrounding whitespace and accepts forms such as "1e2".
			number = Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return describeError(mf, model.getClass());
		}
		FloatValue floatValue = (FloatValue) mf.get(model);
		ValueUnit unit;
		// An existing value keeps its own unit. Only a null field needs the @Unit annotation;
		// without it the copy fails with an IllegalStateException rather than a message.
		if (floatValue == null) {
			Unit unitAnnot = mf.getAnnotation(Unit.class);
			if (unitAnnot == null) {
				throw new IllegalStateException(
						"Field " + mf.getName() + " of class " + model.getClass().getName() + " doesn't provide measure for it's value");
			}
			unit = unitAnnot.value();
		} else {
			unit = floatValue.unit;
		}
		switch (unit) {
		case Pixel:
			break;
		case Percent:
			number = number / 100f;
			break;
		case Degree:
			number = FloatFieldPanel.convertAngle(number, angleDirection);
			break;
		default:
			break;
		}
		// A new wrapper is created only for a null field. Otherwise the number is updated in place
		// and the unit stays as it was.
		if (floatValue == null) {
			mf.set(model, new FloatValue(null, false, number, unit));
		} else {
			floatValue.number = number;
		}
		return null;
	}

	private static String parseInteger(final Object model, final Field mf, final String text) throws IllegalAccessException {
		int number;
		try {
			// Integer.parseInt accepts only whole decimal numbers in int range. "42" stores 42,
			// while "4.2", "" or "3000000000" return the field's error message and leave the field
			// as it was.
			number = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return describeError(mf, model.getClass());
		}
		IntValue intValue = (IntValue) mf.get(model);
		if (intValue == null) {
			mf.set(model, new IntValue(null, false, number));
		} else {
			intValue.value = number;
		}
		return null;
	}

	public static String bindValidated(final Object model, final KeyBuilder keyBuilder, final Named descr) {
		// A FieldDescriber is built from the current AppState.settings on every call and passed to
		// Equality.validate with the other arguments.
		return Equality.validate(model, keyBuilder, descr, new FieldDescriber(AppState.settings));
	}

	private static String describeError(final Field mf, final Class<?> modelClass) {
		// Messages take the form "<field description> - <invalid value text>", both parts coming
		// from the string helper classes.
		String descr = DescriptionStrings.describeField(modelClass, mf);
		return descr + " - " + UiStrings.invalidValueMessage();
	}

	/**
	 * @return always true
	 */
	@SuppressWarnings("unchecked")
	public static boolean deliverList(final List<?> listLink, final SelectableList listControl) {
		// The unchecked cast does not copy or check the list. The control receives the same
		// reference, so element types are not verified here.
		listControl.setItems((List<Object>) listLink);
		return true;
	}

	/**
	 * Writes values from model into UI. Note that UI fields in this class must have the same names as ones in
	 * {@code model} class.
	 */
	public static void writeToUi(final Object model, final PanelHandler handler, final boolean autoFillMissing, final AngleDirection direction) {
		if (model == null) {
			// A null model clears the whole panel through the handler and skips both passes.
			handler.reset();
			return;
		}
		// The fill pass runs before writing, so the controls below see non-null values for the
		// supported types. It changes the model itself; fields of other types, including
		// EnumValue, are left as they are.
		if (autoFillMissing) {
			if (model == null) {
				return;
			}
			Field fields[] = model.getClass().getFields();
			try {
				for (Field mf : fields) {
					if (Modifier.isStatic(mf.getModifiers())) {
						continue;
					}
					Class<?> modelClass = mf.getType();
					if (StringValue.class.equals(modelClass)) {
						StringValue stringValue = (StringValue) mf.get(model);
						if (stringValue == null) {
							mf.set(model, new StringValue(null, false, ""));
						}
					} else if (String.class.equals(modelClass)) {
						String stringValue = (String) mf.get(model);
						if (stringValue == null) {
							mf.set(model, "");
						}
					} else if (FloatValue.class.equals(modelClass)) {
						FloatValue floatValue = (FloatValue) mf.get(model);
						if (floatValue == null) {
							// Defaults come from @FloatDefault and @Unit, falling back to 0 in
							// Pixel units. For example, @FloatDefault(1.5) with @Unit(Percent)
							// creates 1.5 Percent, which a text field later shows as "150.0".
							float num = 0;
							ValueUnit unit = ValueUnit.Pixel;
							FloatDefault defaultFloat = mf.getAnnotation(FloatDefault.class);
							if (defaultFloat != null) {
								num = defaultFloat.value();
							}
							Unit defaultUnit = mf.getAnnotation(Unit.class);
							if (defaultUnit != null) {
								unit = defaultUnit.value();
							}
							mf.set(model, new FloatValue(null, false, num, unit));
						}
					} else if (IntValue.class.equals(modelClass)) {
						IntValue intValue = (IntValue) mf.get(model);
						if (intValue == null) {
							int num = 0;
							IntDefault defaultInt = mf.getAnnotation(IntDefault.class);
							if (defaultInt != null) {
								num = defaultInt.value();
							}
							mf.set(model, new IntValue(null, false, num));
						}
					} else if (Switch.class.equals(modelClass)) {
						Switch stringValue = (Switch) mf.get(model);
						if (stringValue == null) {
							mf.set(model, new Switch(null, false, false));
						}
					} else if (EnumValue.class.equals(modelClass)) {
						// enum values get no default
					} else if (ValuePair.class.equals(modelClass)) {
						ValuePair valuePair = (ValuePair) mf.get(model);
						if (valuePair == null) {
							// Both ends take the @FloatRange min and max and share one unit. With
							// no annotations, the pair runs from 0 to 0 in Pixel units.
							float num1 = 0;
							float num2 = 0;
							ValueUnit unit = ValueUnit.Pixel;
							FloatRange defaultFloatRange = mf.getAnnotation(FloatRange.class);
							if (defaultFloatRange != null) {
								num1 = defaultFloatRange.min();
								num2 = defaultFloatRange.max();
							}
							Unit defaultUnit = mf.getAnnotation(Unit.class);
							if (defaultUnit != null) {
								unit = defaultUnit.value();
							}
							mf.set(model, new ValuePair(new FloatValue(null, false, num1, unit), new FloatValue(null, false, num2, unit)));
						}
					} else if (ValueRange.class.equals(modelClass)) {
						ValueRange valueRange = (ValueRange) mf.get(model);
						if (valueRange == null) {
							// Same defaults as for ValuePair, built into a ValueRange.
							float num1 = 0;
							float num2 = 0;
							ValueUnit unit = ValueUnit.Pixel;
							FloatRange defaultFloatRange = mf.getAnnotation(FloatRange.class);
							if (defaultFloatRange != null) {
								num1 = defaultFloatRange.min();
								num2 = defaultFloatRange.max();
							}
							Unit defaultUnit = mf.getAnnotation(Unit.class);
							if (defaultUnit != null) {
								unit = defaultUnit.value();
							}
							mf.set(model, new ValueRange(new FloatValue(null, false, num1, unit), new FloatValue(null, false, num2, unit)));
						}
					}
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		Field fields[] = model.getClass().getFields();
		Field hfields[] = handler.getClass().getFields();
		// Same name matching as copyUiToModel, but only IllegalAccessException is caught here.
		// Other runtime exceptions, such as the unit error below, propagate unwrapped.
		for (Field hf : hfields) {
			if (Modifier.isStatic(hf.getModifiers())) {
				continue;
			}
			try {
				boolean written = false;
				for (Field mf : fields) {
					if (Modifier.isStatic(mf.getModifiers())) {
						continue;
					}
					if (hf.getName().equals(mf.getName())) {
						Class<?> modelClass = mf.getType();
						Class<?> uiClass = hf.getType();
						if (JTextField.class.isAssignableFrom(uiClass) || JLabel.class.isAssignableFrom(uiClass)) {
							JTextField textField = null;
							JLabel label = null;
							if (JTextField.class.isAssignableFrom(uiClass)) {
								textField = (JTextField) hf.get(handler);
							} else {
								label = (JLabel) hf.get(handler);
							}
							if (IntValue.class.equals(modelClass)) {
								IntValue intValue = (IntValue) mf.get(model);
								// A null IntValue shows as "0".
								int val = 0;
								if (intValue != null) {
									val = intValue.value;
								}
								if (textField != null) {
									textField.setText(val + "");
								} else {
									label.setText(val + "");
								}
								written = true;
							} else if (FloatValue.class.equals(modelClass)) {
								FloatValue floatValue = (FloatValue) mf.get(model);
								float val = 0;
								// A null FloatValue is shown as Pixel 0, that is "0".
								ValueUnit unit = ValueUnit.Pixel;
								if (floatValue != null) {
									val = floatValue.number;
									unit = floatValue.unit;
								}
								String s;
								// Pixel values are truncated to whole numbers (12.7 shows "12").
								// Percent values are scaled by 100 (0.25 shows "25.0"). Degree
								// values go through convertAngleBack with the same direction.
								switch (unit) {
								case Pixel:
									s = ((int) val) + "";
									break;
								case Degree:
									float newVal = FloatFieldPanel.convertAngleBack(val, direction);
									s = newVal + "";
									break;
								case Percent:
									s = (100f * val) + "";
									break;
								default:
									// Any other unit throws, and nothing in this method catches
									// it.
									throw new IllegalStateException("Support for measure type " + unit + " is not implemented");

								}
								if (textField != null) {
									textField.setText(s);
								} else {
									label.setText(s);
								}
								written = true;
							} else if (StringValue.class.equals(modelClass)) {
								StringValue stringValue = (StringValue) mf.get(model);
								String val = "";
								if (stringValue != null) {
									// A null wrapper and null text both show as an empty string.
									val = (stringValue.text == null ? "" : stringValue.text);
								}
								if (textField != null) {
									textField.setText(val);
								} else {
									label.setText(val);
								}
								written = true;
							} else if (String.class.equals(modelClass)) {
								String val = (String) mf.get(model);
								if (textField != null) {
									textField.setText(val == null ? "" : val);
								} else {
									label.setText(val == null ? "" : val);
								}
								written = true;
							}
						} else if ((JComboBox.class.isAssignableFrom(uiClass) || ComboPanel.class.isAssignableFrom(uiClass))
								&& StringValue.class.equals(modelClass)) {
							written = selectComboItem(model, handler, hf, mf);
						} else if (ComboBoxField.class.isAssignableFrom(uiClass) && String.class.isAssignableFrom(modelClass)) {
							ComboBoxField cmb = (ComboBoxField) hf.get(handler);
							// selectByText receives the raw value, which may be null when the fill
							// pass was off.
							cmb.selectByText((String) mf.get(model));
							written = true;
						} else if (FloatValue.class.equals(modelClass)) {
							if (FloatFieldPanel.class.isAssignableFrom(uiClass)) {
								FloatFieldPanel floatPanel = (FloatFieldPanel) hf.get(handler);
								floatPanel.setModelValue((FloatValue) mf.get(model));
								written = true;
							}
						} else if (IntValue.class.equals(modelClass)) {
							if (IntFieldPanel.class.isAssignableFrom(uiClass)) {
								IntFieldPanel intPanel = (IntFieldPanel) hf.get(handler);
								intPanel.setValue((IntValue) mf.get(model));
								written = true;
							} else {
								// A null IntValue leaves a ColorPicker or DialogFieldPanel
								// unchanged and written false, so the hook sees it instead.
								IntValue intVal = (IntValue) mf.get(model);
								if (intVal != null) {
									if (ColorPicker.class.isAssignableFrom(uiClass)) {
										ColorPicker intPanel = (ColorPicker) hf.get(handler);
										intPanel.setColor(intVal.value);
										written = true;
									} else if (DialogFieldPanel.class.isAssignableFrom(uiClass)) {
										DialogFieldPanel intPanel = (DialogFieldPanel) hf.get(handler);
										intPanel.setValue(intVal);
										written = true;
									}
								}
							}
						} else if (StringValue.class.equals(modelClass)) {
							// Any DialogFieldPanel or ControlPanel receives the StringValue, which
							// may be null when the fill pass was off.
							if (DialogFieldPanel.class.isAssignableFrom(uiClass) || ControlPanel.class.isAssignableFrom(uiClass)) {
								StringValue stringValue = (StringValue) mf.get(model);
								((ControlPanel) hf.get(handler)).setValue(stringValue);
								written = true;
							}
						} else if (Switch.class.equals(modelClass)) {
							if (CheckBoxField.class.isAssignableFrom(uiClass) || JCheckBox.class.isAssignableFrom(uiClass)) {
								written = writeCheckBox(mf, hf, model, handler);
							}
						} else if (EnumValue.class.equals(modelClass)) {
							// enum values are left to the handler
						} else if (ValuePair.class.equals(modelClass)) {
							if (RangePanel.class.isAssignableFrom(uiClass)) {
								RangePanel panel = (RangePanel) hf.get(handler);
								panel.setValue((ValuePair) mf.get(model));
								written = true;
							}
						} else if (ValueRange.class.equals(modelClass)) {
							if (PointPanel.class.isAssignableFrom(uiClass)) {
								PointPanel panel = (PointPanel) hf.get(handler);
								panel.setValue((ValueRange) mf.get(model));
								written = true;
							}
						} else if (List.class.isAssignableFrom(modelClass)) {
							// Filling the list is left to the handler's isFilterAccepted. Its
							// result is ignored, and the field counts as written.
							if (JList.class.isAssignableFrom(uiClass)) {
								@SuppressWarnings("unchecked")
								List<Object> items = (List<Object>) mf.get(model);
								@SuppressWarnings("unchecked")
								JList<Object> listControl = (JList<Object>) hf.get(handler);
								handler.isFilterAccepted(items, listControl);
								written = true;
							}
						} else if (PanelHandler.class.isAssignableFrom(uiClass)) {
							// The recursion keeps the same fill flag and direction, and a null
							// nested model resets the nested handler. written stays false, so the
							// hook below also runs for this field.
							writeToUi(mf.get(model), (PanelHandler) hf.get(handler), autoFillMissing, direction);
						}
						break;
					}
				}
				// Fields not handled above are left to the handler
				if (!written) {
					// isValid is the write-side hook for fields the chain did not write. Its
					// return value is ignored.
					handler.isValid(model, hf.get(handler));
				}
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Always returns true, so the caller marks the field as written even when no item matched.
	 */
	private static boolean selectComboItem(final Object model, final PanelHandler handler, final Field hf, final Field mf)
			throws IllegalAccessException {
		Object obj = hf.get(handler);
		if (obj instanceof ComboPanel) {
			ComboPanel cmb = (ComboPanel) obj;
			StringValue stringValue = (StringValue) mf.get(model);
			// The panel gets the model's StringValue as it is, null included.
			cmb.setValue(stringValue);
		} else if (obj instanceof JComboBox) {
			JComboBox modelComboBox = (JComboBox) obj;
			StringValue stringValue = (StringValue) mf.get(model);
			// Clearing first means a null value, null text or text found in no element leaves
			// nothing selected. Otherwise the first element whose toString equals the text is
			// chosen; for example, text "B" in items A, B, B selects index 1.
			modelComboBox.setSelectedIndex(-1);
			if (stringValue != null && stringValue.text != null) {
				ComboBoxModel modelComboBoxModel = modelComboBox.getModel();
				for (int i = 0; i < modelComboBoxModel.getSize(); i++) {
					String val = modelComboBoxModel.getElementAt(i).toString();
					if (stringValue.text.equals(val)) {
						modelComboBox.setSelectedIndex(i);
						break;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Parameters are used by position. The control is read through the second Field from the
	 * fourth argument, and the Switch through the first Field from the third, which matches the
	 * call order (mf, hf, model, handler).
	 */
	private static boolean writeCheckBox(final Field model, final Field field, final Object handler, final Object uiField)
			throws IllegalAccessException {
		Object obj = field.get(uiField);
		if (obj instanceof JCheckBox) {
			JCheckBox checkBox = (JCheckBox) obj;
			Switch value = (Switch) model.get(handler);
			// A plain JCheckBox keeps its current state when the Switch is null, while a
			// CheckBoxField is passed the value even if it is null.
			if (value != null) {
				checkBox.setSelected(value.enabled2);
			}
		} else if (obj instanceof CheckBoxField) {
			CheckBoxField field2 = (CheckBoxField) obj;
			field2.setValue((Switch) model.get(handler));
		}
		return true;
	}

	/**
	 * Copies public instance fields between two objects of exactly the same class by reference
	 * assignment, so mutable wrappers end up shared. With no handler, every field is copied. With
	 * a handler, only fields named after handler fields are copied, and handler fields with no
	 * same-named model field go to handler.handle.
	 */
	public static void copyFields(final Object source, final Object targetRecord, final PanelHandler handler) {
		Class<?> sourceType = source.getClass();
		Class<?> targetType = targetRecord.getClass();
		if (!sourceType.equals(targetType)) {
			throw new IllegalArgumentException("Objects of different classes found - " + sourceType + ", " + targetType);
		}
		Field[] fields = source.getClass().getFields();
		Field[] hfields = null;
		Field hf = null;
		if (handler != null) {
			hfields = handler.getClass().getFields();
		}
		// With a null handler the loop runs once with hf null. The inner loop then copies every
		// field instead of stopping at the first match.
		for (int i = 0; i < (handler == null ? 1 : hfields.length); i++) {
			if (handler != null) {
				hf = hfields[i];
			}
			if (handler != null && Modifier.isStatic(hf.getModifiers())) {
				continue;
			}
			try {
				boolean written = false;
				for (Field mf : fields) {
					if (Modifier.isStatic(mf.getModifiers())) {
						continue;
					}
					if (!Modifier.isPublic(mf.getModifiers())) {
						continue;
					}
					if (hf == null || hf.getName().equals(mf.getName())) {
						mf.set(targetRecord, mf.get(source));
						written = true;
						if (hf != null) {
							break;
						}
					}
				}
				if (!written && handler != null) {
					handler.handle(source, targetRecord, hf.get(handler));
				}
			} catch (Exception e) {
				// Any failure, including one thrown by the handler hook, is wrapped together with
				// the source class name.
				throw new IllegalStateException("Incorrect reflection assumptions met for class " + sourceType, e);
			}
		}

	}

	/**
	 * Compares only the fields named after non-static handler fields, using
	 * Equality.equalsNullSafe, and returns true at the first difference. With no handler nothing
	 * is compared and the result is false.
	 */
	public static boolean fieldsDiffer(final Object first, final Object second, final PanelHandler handler) {
		if (handler == null) {
			return false;
		}
		Class<?> sourceType = first.getClass();
		Class<?> targetType = second.getClass();
		if (!sourceType.equals(targetType)) {
			throw new IllegalArgumentException("Objects of different classes found - " + sourceType + ", " + targetType);
		}
		Field[] fields = first.getClass().getFields();
		Field[] hfields = handler.getClass().getFields();
		Field hf = null;
		for (int i = 0; i < hfields.length; i++) {
			hf = hfields[i];
			if (Modifier.isStatic(hf.getModifiers())) {
				continue;
			}
			try {
				boolean checked = false;
				for (Field mf : fields) {
					if (Modifier.isStatic(mf.getModifiers())) {
						continue;
					}
					if (!Modifier.isPublic(mf.getModifiers())) {
						continue;
					}
					if (hf.getName().equals(mf.getName())) {
						if (!Equality.equalsNullSafe(mf.get(first), mf.get(second))) {
							return true;
						}
						checked = true;
						break;
					}
				}
				// This path needs the model class to expose a public clone method, because
				// getMethod finds only public ones. Without it the lookup throws and is wrapped
				// below.
				if (!checked && handler != null) {
					// The copy hook writes into a clone of second, so second is left as it is; a field it
					// took from first that differs from second's is a difference.
					Object copy = targetType.getMethod("clone").invoke(second);
					handler.handle(first, copy, hf.get(handler));
					for (Field mf : fields) {
						// Every model field is checked, not only the one the hook touched. A field
						// counts only if the clone now equals first and first differs from second.
						// For example, first 5, second 7 and clone 5 gives true, while an
						// untouched clone still holding 7 counts for nothing.
						if (Equality.equalsNullSafe(mf.get(copy), mf.get(first)) && !Equality.equalsNullSafe(mf.get(first), mf.get(second))) {
							return true;
						}
					}
				}
			} catch (Exception e) {
				// Reflection failures and exceptions from the hook or clone are wrapped together
				// with the compared class name.
				throw new IllegalStateException("Incorrect reflection assumptions met for class " + sourceType, e);
			}
		}
		return false;
	}
}
