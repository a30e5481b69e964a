/*
 * Writes animated GIF files and also offers unrelated static helpers: annotation-driven field
 * validation, KML export of data points, dialog centering, calendar, string and list utilities,
 * and Android network, airplane-mode and Bluetooth queries. For a GIF, call startFile first, then
 * optionally setFrameDelay and setLoopForever, then addFrame once per frame, then finish. Each
 * frame is redrawn to 3-byte BGR, reduced to a 256-entry palette by NeuQuant, and written as GIF
 * blocks with LZW-coded pixels. The instance fields carry encoder state from frame to frame, while
 * the static helpers share no state.
 */
package app.export;

import app.timestarter.FieldNameResolver;
import app.timestarter.KeyBuilder;
import app.timestarter.Named;
import app.dalvezo.DataPoint;
import com.madgag.gif.fmsware.NeuQuant;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;

import ru.rallerel.model.annotation.Aliases;
import ru.rallerel.model.annotation.FloatBounds;
import ru.rallerel.model.annotation.IntRange;
import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.model.annotation.Reference;
import ru.rallerel.shell.LogSink;
import ru.rallerel.watch.data.EnumValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;

public class Equality
{	
	/**
	 * Fixed by the first frame; later frames are drawn onto a canvas of this size, not scaled to
	 * it.
	 */
	private int _width;
	private int _height;
	private Color _transparent = null;
	private boolean _transparentSet = false;
	private Color _backgroundColor = null;
	/**
	 * Written into every Graphic Control Extension and set back to 0 by finish.
	 */
	private int _transparentIndex;
	/**
	 * -1 means no looping extension is written; any value of 0 or more makes the first frame emit
	 * one.
	 */
	private int _repeatCount = -1;
	/**
	 * Held in hundredths of a second, the unit the Graphic Control Extension uses.
	 */
	private int _frameDelay = 0;
	/**
	 * Set by startFile and cleared by finish; addFrame rejects frames while it is false.
	 */
	private boolean _started = false;
	private OutputStream _outputStream;
	private BufferedImage _image;
	/**
	 * BGR bytes of the current frame, three per pixel; released once analyzePixels has indexed
	 * them.
	 */
	private byte[] _pixelData;
	/**
	 * One palette index per pixel, in row order, which is the input to the LZW encoder.
	 */
	private byte[] _indexedPixels;
	private int _colorDepth;
	/**
	 * RGB triples of the current palette, after the byte swap in analyzePixels.
	 */
	private byte[] _colorTable;
	/**
	 * Flags which palette entries the current frame uses; 256 matches the largest palette.
	 */
	private boolean[] _usedColors = new boolean[256];
	
	/**
	 * Size bits of the color table (the table holds 2^(paletteSize + 1) entries)
	 */
	private int paletteSize = 7;
	
	/**
	 * At -1 the disposal bits stay zero; otherwise only the low three bits are used.
	 */
	private int _disposalMethod = -1;
	/**
	 * True only when startFile opened the stream itself, so finish knows whether to close it.
	 */
	private boolean _closeStream = false;
	/**
	 * The first frame uses the global color table; every later frame carries its own local table.
	 */
	private boolean _firstFrame = true;
	private boolean _sizeSet = false;
	/**
	 * Passed to NeuQuant as its sampling factor for every frame.
	 */
	private int _sampleFactor = 10;
	
	
	public Equality()
	{
	}
	
	
	/**
	 * Sets the delay time for subsequently added frames.
	 * @param ms int delay time in milliseconds
	 */
	public final void setFrameDelay(int ms) 
	{
		// Milliseconds are rounded to hundredths, e.g. 125 ms gives 12.5, which rounds to 13.
		_frameDelay = Math.round(ms / 10.0f);
	}

	/**
	 * Makes the animation loop forever; the argument is ignored.
	 * Must be invoked before the first image is added.
	 * 
	 * @param iter int number of iterations (not used).
	 */
	public final void setLoopForever(int iter) 
	{
		// A loop count of 0 in the looping extension means repeat forever.
		_repeatCount = 0;
	}

	/**
	 * Adds next GIF frame and writes it to the output.
	 *  
	 * @param im BufferedImage containing frame to write.
	 * @return true if successful.
	 */
	public final boolean addFrame(BufferedImage im) 
	{
		// Frames offered before startFile or after finish are refused without writing anything.
		if ((im == null) || !_started) 
		{
		      return false;
		}
		boolean ok = true;
		try 
		{
			// The size is taken once; a non-positive width or height falls back to 320 by 240.
			if (!_sizeSet) 
			{
				// the first frame defines the image size
				if (!_started || _firstFrame)
				{
					_width = im.getWidth();
					_height = im.getHeight();
					if (_width <= 0) _width = 320;
					if (_height <= 0) _height = 240;
					_sizeSet = true;
				}
			}
			_image = im;
			// getImagePixels must run first, because analyzePixels reads the _pixelData it fills.
			getImagePixels();
			analyzePixels();
			// First frame order: screen descriptor, global table, optional looping extension, then
			// the per-frame blocks.
			if (_firstFrame) 
			{
				writeLSD();
				writeColorTable();
				if (_repeatCount >= 0) 
				{
					writeNetscapeExt();
				}
			}
			writeGraphicCtrlExt();
			writeImageDesc();
			// A later frame's local table must follow its image descriptor, whose packed byte
			// announces that table.
			if (!_firstFrame) 
			{
				writeColorTable();
			}
			writePixels();
			// Cleared only after the pixels, so the descriptor of the first frame says that no
			// local table follows.
			_firstFrame = false;
		} 
		catch (IOException e) 
		{
			// Bytes already written stay on the stream; the caller only learns of the failure
			// through the result.
			ok = false;
		}

		return ok;
	}

	/**
	 * Flushes any pending data and closes output file.
	 * If writing to an OutputStream, the stream is not
	 * closed.
	 */
	public final boolean finish() 
	{
		// A second call to finish, or a call before any start, returns false.
		if (!_started) return false;
		boolean ok = true;
		_started = false;
		try 
		{
			_outputStream.write(0x3b); // gif trailer
			_outputStream.flush();
			// A stream that startFile did not open is left open for its owner.
			if (_closeStream) 
			{
				_outputStream.close();
			}
		} 
		catch (IOException e) 
		{
			ok = false;
			if (_closeStream) 
			{
				try { _outputStream.close(); } catch (IOException ignored) { }
			}
		}

		// reset for subsequent use
		_transparentIndex = 0;
		_sizeSet = false;
		_outputStream = null;
		_image = null;
		_pixelData = null;
		_indexedPixels = null;
		_colorTable = null;
		_closeStream = false;
		_firstFrame = true;

		return ok;
	}

	/**
	 * Initiates GIF file creation on the given stream.  The stream is not
	 * closed automatically.
	 * 
	 * @param os OutputStream on which GIF images are written.
	 * @return false if initial write failed.
	 */
	private boolean start(OutputStream os) 
	{
		if (os == null) return false;
		boolean ok = true;
		// startFile sets this back to true after this call returns, because it opened the stream.
		_closeStream = false;
		_outputStream = os;
		try 
		{
			writeString("GIF89a"); // header
		} 
		catch (IOException e) 
		{
			ok = false;
		}
		// The success flag is stored in _started and returned in one step.
		return _started = ok;
	}

	/**
	 * Initiates writing of a GIF file with the specified name.
	 * 
	 * @param file String containing output file name.
	 * @return false if open or initial write failed.
	 */
	public final boolean startFile(String file) 
	{
		boolean ok = true;
		try 
		{
			// FileOutputStream throws an IOException if the file can't be opened, which ends up as
			// a false result.
			_outputStream = new BufferedOutputStream(new FileOutputStream(file));
			ok = start(_outputStream);
			// Must come after start, since start always clears this flag.
			_closeStream = true;
		} 
		catch (IOException e) {ok = false;}
		// Also covers the exception path, where start never ran.
		return _started = ok;
	}

	/**
	 * Analyzes image colors and creates color map.
	 */
	private void analyzePixels() 
	{
		int len = _pixelData.length;
		int nPix = len / 3;
		_indexedPixels = new byte[nPix];
		// The quantizer gets all pixel bytes; learn, unbiasnet and inxbuild must run before colorMap
		// and map.
		NeuQuant nq = new NeuQuant(_pixelData, len, _sampleFactor);		
		nq.learn(); 
		nq.unbiasnet();
		nq.inxbuild();
		_colorTable = nq.colorMap();  
			// Palette entries keep the BGR byte order of the input, so swapping bytes 0 and 2 of
			// each triple gives the RGB order of a GIF table.
			for (int i = 0; i < _colorTable.length; i += 3) 
			{
				byte temp = _colorTable[i];
				_colorTable[i] = _colorTable[i + 2];
				_colorTable[i + 2] = temp;
				_usedColors[i / 3] = false;
			}
		
        int k = 0;
		for (int i = 0; i < nPix; i++) 
		{
			// k moves three bytes per pixel, passing the blue, green and red bytes to map in
			// that order.
			int index = nq.map(_pixelData[k++] & 0xff, _pixelData[k++] & 0xff, _pixelData[k++] & 0xff);
			_usedColors[index] = true;
			_indexedPixels[i] = (byte) index;
		}

		_pixelData = null;
		// Depth 8 with size bits 7 means 2^(7+1) = 256 entries, which matches the 768-byte table
		// writeColorTable emits.
		_colorDepth = 8;
		paletteSize = 7;
	}
	
	
	private void getImagePixels() 
	{
		  int w = _image.getWidth();
		  int h = _image.getHeight();
		  int type = _image.getType();
		  // A frame whose size or type differs is drawn at the origin of a new BGR canvas without
		  // scaling, so larger frames are cropped and smaller ones don't fill the canvas.
		  if ((w != _width) || (h != _height) || (type != BufferedImage.TYPE_3BYTE_BGR)) 
		  {
		  	BufferedImage temp = new BufferedImage(_width, _height, BufferedImage.TYPE_3BYTE_BGR);
		    Graphics2D g = temp.createGraphics();
		  	g.setColor(null);
		  	g.fillRect(0, 0, _width, _height);
		  	g.drawImage(_image, 0, 0, null);
		  	_image = temp;
		  }
		  // A TYPE_3BYTE_BGR image is backed by a DataBufferByte, so the cast holds and the array
		  // has three bytes per pixel.
		  _pixelData = ((DataBufferByte) _image.getRaster().getDataBuffer()).getData();
	}

	/**
	 * Writes Graphic Control Extension
	 */
	private void writeGraphicCtrlExt() throws IOException 
	{
		    _outputStream.write(0x21); // extension introducer
		    _outputStream.write(0xf9); // GCE label
		    _outputStream.write(4); // data block size
		    // The transparency bit is always 0; the disposal method sits in bits 2 to 4, e.g.
		    // method 2 gives 2 << 2 = 0x08.
		    int transp = 0;
		    int disp = 0; 
		    if (_disposalMethod >= 0) 
		    {
		      disp = _disposalMethod & 7; 
		    }
		    disp <<= 2;

		    // interlace off, transparency
		    _outputStream.write(0 | disp | 0 | transp);

		    writeShort(_frameDelay); // delay x 1/100 sec
		    _outputStream.write(_transparentIndex); // transparent color index
		    _outputStream.write(0); // block terminator
		  }

	/**
	 * Writes Image Descriptor
	 */
	private void writeImageDesc() throws IOException 
	{
		_outputStream.write(0x2c); // image separator
		writeShort(0); // image position x,y = 0,0
		writeShort(0);
		writeShort(_width); // image size
		writeShort(_height);
		// packed fields
		if (_firstFrame) 
		{
		    // no LCT -  GCT is used for first (or only) frame
		    _outputStream.write(0);
		} 
		else 
		{
		    // specify normal LCT
		    _outputStream.write(0x80 | paletteSize);
		}
	}

	/**
	 * Writes Logical Screen Descriptor
	 */
	private void writeLSD() throws IOException 
	{
		    // logical screen size
		    writeShort(_width);
		    // The packed byte comes to 0x80 | 0x70 | 7 = 0xF7.
		    writeShort(_height);
		    // packed fields
		    _outputStream.write((0x80 | // 1 : global color table flag = 1 (gct used)
		    	(0x70) | // 2-4 : color resolution = 7
		        (0x00) | // 5 : sort flag = 0
		        paletteSize)); // 6-8 : gct size

		    _outputStream.write(0); // background color index
		    _outputStream.write(0); // pixel aspect ratio - assume 1:1
	}

	/**
	 * Writes Netscape application extension to define
	 * repeat count.
	 */
	private void writeNetscapeExt() throws IOException 
	{
		_outputStream.write(0x21); // extension introducer
		_outputStream.write(0xff); // app extension label
		_outputStream.write(11); // block size
		writeString("NETSCAPE" + "2.0"); // app id + auth code
		_outputStream.write(3); // sub-block size
		_outputStream.write(1); // loop sub-block id
		// With _repeatCount at 0 the loop count is written as 0.
		writeShort(_repeatCount); // loop count (extra iterations, 0=repeat forever)
		_outputStream.write(0); // block terminator
	}

	/**
	 * Writes color table
	 */
	private void writeColorTable() throws IOException 
	{
		// the actual palette
		_outputStream.write(_colorTable, 0, _colorTable.length);
		// fill in the remaining spaces
		int n = (768 - _colorTable.length);
		for (int i = 0; i < n; i++) _outputStream.write(0);
	}

	/**
	 * Encodes and writes pixel data
	 */
	private void writePixels() throws IOException 
	{
		// Encodes all indexed pixels of the frame at a color depth of 8.
		LzwEncoder encoder = new LzwEncoder(_width, _height, _indexedPixels, _colorDepth);
		encoder.encode(_outputStream);
	}

	/**
	 * Writes 16-bit value to output stream, LSB first
	 */
	private void writeShort(int value) throws IOException 
	{
		// e.g. 320 = 0x0140 is written as 0x40 and then 0x01.
		_outputStream.write(value & 0xff);
		_outputStream.write((value >> 8) & 0xff);
	}

	/**
	 * Writes string to output stream
	 */
	private void writeString(String s) throws IOException 
	{
		// The cast keeps the low 8 bits of each char, which is exact only for ASCII text.
		for (int i = 0; i < s.length(); i++) _outputStream.write((byte) s.charAt(i));
	}
	
	
	/**
	 * Checks the annotated public fields of value and returns the resolver's description of the
	 * first rule that fails. With a key builder, each non-static public field of kb picks the
	 * field of value that has the same name. Without one, builderCount is 1 and keyField stays
	 * null, so only the first non-static public field of value is checked.
	 */
	public static String validate(Object value, KeyBuilder kb, Named owner, FieldNameResolver resolver)
	{
		Class result = value.getClass();
		// getFields yields public fields only, inherited ones included.
		Field[] classFields = result.getFields();
		Field keyField = null;
		Field[] keyBuilderFields = null;
		
		if (kb != null)
		{
			keyBuilderFields = kb.getClass().getFields();
		}
		
		int builderCount = keyBuilderFields == null ? 1 : keyBuilderFields.length;
		
		for (int builderIndex = 0; builderIndex < builderCount; builderIndex++)
		{
			if (keyBuilderFields != null)
			{
				keyField = keyBuilderFields[builderIndex];
			}
			
			// Static fields of the key builder never select anything.
			if (keyField != null && Modifier.isStatic(keyField.getModifiers()))
			{
				continue;
			}

			try 
			{
				Class<?> keyFieldClass = null;
				if (keyBuilderFields != null)
				{
					keyFieldClass = keyField.getType();
				}

				// only the first matching field is checked
				boolean checked = false;
				
				for (Field f : classFields)
				{
					if (Modifier.isStatic(f.getModifiers()))
					{
						continue;
					}
					
					if (keyField != null && !keyField.getName().equals(f.getName()))
					{
						continue;
					}
					
					checked = true;
					Class type = f.getType();
					
					if (IntValue.class.isAssignableFrom(type))
					{
						IntValue intValue = (IntValue) f.get(value);
						// Persistent requires a value; Reference requires a value above 0, e.g. 0
						// fails; IntRange is inclusive at both ends.
						if (f.isAnnotationPresent(Persistent.class) && intValue == null)
						{
							return resolver.describeField(f, result, Persistent.class);
						}
						
						if (intValue != null && f.isAnnotationPresent(Reference.class))
						{
							if (intValue.value <= 0)
							{
								return resolver.describeField(f, result, Reference.class);
							}
						}
						
						if (intValue != null && f.isAnnotationPresent(IntRange.class))
						{
							IntRange ir = f.getAnnotation(IntRange.class);
							if (!Equality.inRange(intValue.value, ir.min(), ir.max()))
							{
								return resolver.describeField(f, result, IntRange.class);
							}
						}
					}
					else if (FloatValue.class.isAssignableFrom(type))
					{
						FloatValue floatValue = (FloatValue) f.get(value);
						if (f.isAnnotationPresent(Persistent.class) && floatValue == null)
						{
							return resolver.describeField(f, result, Persistent.class);
						}
						
						if (floatValue != null && f.isAnnotationPresent(Reference.class))
						{
							if (floatValue.number <= 0)
							{
								return resolver.describeField(f, result, Reference.class);
							}
						}
						
						if (floatValue != null && f.isAnnotationPresent(FloatBounds.class))
						{
							FloatBounds ir = f.getAnnotation(FloatBounds.class);
							if (!Equality.inRange(floatValue.number, ir.min(), ir.max()))
							{
								return resolver.describeField(f, result, FloatBounds.class);
							}
						}
					}
					else if (StringValue.class.isAssignableFrom(type))
					{
						StringValue stringValue = (StringValue) f.get(value);
						// A blank or whitespace-only text counts as missing for Persistent.
						if (f.isAnnotationPresent(Persistent.class) && (stringValue == null || stringValue.text == null || stringValue.text.trim().equals("")))
						{
							return resolver.describeField(f, result, Persistent.class);
						}
					}
					else if (String.class.isAssignableFrom(type))
					{
						String str = (String) f.get(value);
						if (f.isAnnotationPresent(Persistent.class) && (str == null || str.trim().equals("")))
						{
							return resolver.describeField(f, result, Persistent.class);
						}
					}
					else if (Switch.class.isAssignableFrom(type) ||
							 EnumValue.class.isAssignableFrom(type) ||
							 ValuePair.class.isAssignableFrom(type) ||
							 ValueRange.class.isAssignableFrom(type))
					{
						Object avalue = f.get(value);
						if (f.isAnnotationPresent(Persistent.class) && avalue == null)
						{
							return resolver.describeField(f, result, Persistent.class);
						}
						
						if (avalue != null &&
								(ValuePair.class.isAssignableFrom(type) ||
								 ValueRange.class.isAssignableFrom(type)))
						{
							// For a pair or range, both ends must be positive under Reference and
							// both must lie within FloatBounds.
							if (f.isAnnotationPresent(Reference.class) &&
								((ValueRange.class.isAssignableFrom(type) && (((ValueRange) avalue).first.number <= 0 || ((ValueRange) avalue).second.number <= 0)) ||
								 (ValuePair.class.isAssignableFrom(type) && (((ValuePair) avalue).first.number <= 0 || ((ValuePair) avalue).second.number <= 0))))
							{
								return resolver.describeField(f, result, Reference.class);
							}

							if (f.isAnnotationPresent(FloatBounds.class))
							{
								FloatBounds ir = f.getAnnotation(FloatBounds.class);
								if ((ValueRange.class.isAssignableFrom(type) && 
										(!Equality.inRange(((ValueRange) avalue).first.number, ir.min(), ir.max()) ||
										 !Equality.inRange(((ValueRange) avalue).second.number, ir.min(), ir.max()))) ||
									(ValuePair.class.isAssignableFrom(type) && 
										(!Equality.inRange(((ValuePair) avalue).first.number, ir.min(), ir.max()) ||
										 !Equality.inRange(((ValuePair) avalue).second.number, ir.min(), ir.max()))))
								{
									return resolver.describeField(f, result, FloatBounds.class);
								}
							}
						}
					}
					else if (List.class.isAssignableFrom(type))
					{
						String s = Equality.validateList(value, result, f, resolver);
						if (s != null)
						{
							return s;
						}
					}
					else if (keyFieldClass != null && KeyBuilder.class.isAssignableFrom(keyFieldClass))
					{
						String res = validate(f.get(value), (KeyBuilder) keyField.get(kb), null, resolver);
						if (res != null)
						{
							return res;
						}
					}
					
					// Only the first field that reaches this point is checked for each builder
					// field.
					break;
				}
				
				// no field of the value matches the key field
				if (!checked && keyField != null)
				{
					String res = kb.getHint(value, keyField.get(kb));
					if (res != null)
					{
						return res;
					}
				}
			}
			catch (IllegalAccessException e)
			{
				// Reflection access errors are rethrown unchecked instead of being returned as
				// failures.
				throw new RuntimeException(e);
			}
		}
		
		// When no rule fails, the result is the owner's name if an owner is given, otherwise null.
		if (owner != null)
		{
			return owner.getName();
		}
		
		return null;
	}
	
	
	/**
	 * Checks a list field: a required list must not be empty, and with Aliases
	 * the values reached through the given field paths must be unique.
	 */
	private static String validateList(Object value, Class<?> owner, Field f, FieldNameResolver resolver) throws IllegalAccessException
	{
		List list = (List) f.get(value);
		if (f.isAnnotationPresent(Persistent.class) && (list == null || list.size() == 0))
		{
			return resolver.describeField(f, owner, Persistent.class);
		}

		if (list == null || !f.isAnnotationPresent(Aliases.class))
		{
			return null;
		}
		
		Aliases a = f.getAnnotation(Aliases.class);
		// Each alias is a dotted path of public field names, e.g. "a.b" becomes ["a", "b"].
		String[][] fieldNames = new String[a.values().length][];
		for (int i = 0; i < fieldNames.length; i++)
		{
			fieldNames[i] = a.values()[i].split("\\.");
		}

		Object[] values = new Object[list.size()];
		
		for (int index = 0; index < values.length; index++)
		{
			Object val = list.get(index);
			// Null elements are skipped and leave a null in values, which a later element that
			// resolves to null will match as a duplicate.
			if (val == null)
			{
				continue;
			}
			
			boolean hasField = false;
			
			// Paths are tried in order and followed through public fields; a path counts once its
			// last segment resolves, and the value it reaches replaces the element.
			for (int i = 0; i < fieldNames.length; i++)
			{
				Object target = val;
				int limit = fieldNames[i].length - 1;
				boolean entered = false;
				
				for (int k = 0; k < fieldNames[i].length; k++)
				{
					Field subField = null;
					try 
					{
						subField = target.getClass().getField(fieldNames[i][k]);
					}
					catch (NoSuchFieldException e)
					{
						break;
					}
					
					target = subField.get(target);
					entered = true;
					
					if (limit == 0)
					{
						hasField = true;
						break;
					}
					
					limit--;
				}
				
				// A path followed only part way still replaces val, so the next path starts from
				// that intermediate object.
				if (entered)
				{
					val = target;
				}
				
				if (hasField)
				{
					break;
				}
			}
			
			// An element that no path fully resolves is reported on standard error and the whole
			// list is treated as valid.
			if (!hasField)
			{
				System.err.println("Class " + val.getClass().getName() + " doesn't define the fields " + Equality.joinFieldNames(fieldNames));
				return null;
			}
			
			// Resolved values are compared with every earlier one using equals, so a repeat at any
			// distance fails the check.
			for (int count = 0; count < index; count++)
			{
				if (values[count] == null ? val == null : values[count].equals(val))
				{
					return resolver.describeField(f, owner, Aliases.class);
				}
			}

			values[index] = val;
		}
		
		return null;
	}
	
	
	private static String joinFieldNames(String[][] fieldNames)
	{
		// Joins only the first segment of each path, e.g. [["a","b"],["c"]] gives "a, c".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fieldNames.length; i++)
		{
			if (i == 0)
			{
				sb.append(fieldNames[i][0]);
			}
			else
			{
				sb.append(", ").append(fieldNames[i][0]);
			}
		}
		return sb.toString();
	}
	
	
	private static boolean inRange(float number, float min, float max)
	{
		// Inclusive at both ends; a NaN number is never in range.
		if (number >= min && number <= max)
		{
			return true;
		}
		
		return false;
	}
	
	
    
	/**
	 * Writes points to a KML file in chunks of maxPointCount: each chunk gets a labelled point
	 * and, when chunks hold more than one point, a line through the chunk. Returns false after
	 * printing the stack trace if anything throws, including division by a maxPointCount of 0.
	 */
	public static boolean writeKml(int maxPointCount,
			boolean showIndex, boolean showNumber, boolean showTime, boolean showSpeed,
			boolean showAltitude, boolean showStrength, List<DataPoint> points, File file)
	{
		PrintWriter writer = null;
		try 
		{
			writer = new PrintWriter(file, "UTF-8");
            writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            writer.println("<kml xmlns=\"http://www.opengis.net/kml/2.2\">");
            writer.println("<Document>");
            // Only the file name is XML-escaped; the other inserted text is numbers and fixed
            // markup.
            writer.println("\t<name>" + file.getName().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</name>");
            writer.println("\t<open>1</open>");
            
            writer.println("\t<Style id=\"lineStyle\">");
            writer.println("\t\t<LineStyle>");
            writer.println("\t\t\t<color>ff5500ff</color>");
            writer.println("\t\t</LineStyle>");
            writer.println("\t</Style>");
            
            writer.println("\t<Style id=\"descriptionStyle\">");
            writer.println("\t\t<BalloonStyle>");
            writer.println("\t\t\t<bgColor>ffffffbb</bgColor>");
            writer.println("\t\t</BalloonStyle>");
            writer.println("\t</Style>");
            
            // Ceiling division, e.g. 10 points in chunks of 4 gives 2, and since 8 < 10 it becomes
            // 3 chunks; an empty list gives none.
            int maxPointsPerTrack = points.size() / maxPointCount;
            if (maxPointsPerTrack * maxPointCount < points.size())
            {
            	maxPointsPerTrack++;
            }
            
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            DecimalFormat df = new DecimalFormat("0.000");
            
            for (int k = 0; k < maxPointsPerTrack; k++)
            {
            	sb.setLength(0);
            	// The label is taken from the chunk's last point, clamped for a short final chunk,
            	// e.g. k = 2 gives index 11, clamped to 9.
            	int pointIndex = k * maxPointCount + maxPointCount - 1;
            	if (pointIndex >= points.size())
            	{
            		pointIndex = points.size() - 1;
            	}

            	DataPoint point = points.get(pointIndex);
    			if (showIndex)
    			{
    				addToString(point.index + "", sb);
    			}
    			if (showNumber)
    			{
    				addToString(point.count + "", sb);
    			}
    			if (showSpeed)
    			{
    				// threshold is scaled by 3.6 and printed with three decimals, like tolerance.
    				addToString(df.format(point.threshold * 3.6) + "", sb);
    			}
    			if (showAltitude)
    			{
    				addToString(point.level + "", sb);
    			}
    			if (showStrength)
    			{
    				addToString(df.format(point.tolerance) + "", sb);
    			}
    			if (showTime)
    			{
    				// stamp is read as epoch milliseconds and shown in the default time zone.
    				addToString(sdf.format(new Date(point.stamp)) + "", sb);
    			}

    			
            	writer.println("\t<Placemark>");
                writer.println("\t\t<name>" + sb + "</name>");
                writer.println("\t\t<styleUrl>#descriptionStyle</styleUrl>");
                writer.println("\t\t<Point>");
                writer.println("\t\t\t<coordinates>");
                sb.setLength(0);
                // KML coordinates are longitude, latitude, altitude, so density goes first, ratio
                // second and altitude is fixed at 0.
                sb.append(point.density).append(',').append(point.ratio).append(',').append("0").append(' ');
                writer.println(sb);
                writer.println("\t\t\t</coordinates>");
                writer.println("\t\t</Point>");
                writer.println("\t</Placemark>");
                
                if (maxPointCount > 1)
                {
                    writer.println("\t<Placemark>");
                    writer.println("\t\t<name>Data</name>");
                    writer.println("\t\t<styleUrl>#lineStyle</styleUrl>");
                    writer.println("\t\t<LineString>");
                    writer.println("\t\t\t<coordinates>");
                    sb.setLength(0);
                    
                    int startIndex = k * maxPointCount;
                    int endIndex = startIndex + maxPointCount;
                    // The line covers one chunk and stops at the end of the list, e.g. chunk 2 of
                    // 4 spans indices 8 and 9.
                    for (int i = startIndex; i < endIndex && i < points.size(); i++)
                    {
                    	DataPoint dp = points.get(i);
                        sb.append(dp.density).append(',').append(dp.ratio).append(',').append("0").append(' ');
                    }
                    writer.println(sb);
                    writer.println("\t\t\t</coordinates>");
                    writer.println("\t\t</LineString>");
                    writer.println("\t</Placemark>");
                }
            }
			            
            writer.println("</Document>");
            writer.println("</kml>");
            return true;
		}
		catch (Exception exc) 
		{
			exc.printStackTrace();
		}
		finally 
		{
			// The writer is closed on both success and failure.
			if (writer != null) writer.close();
		}
		
		return false;
	}
	
	
	private static void addToString(String newString, StringBuilder sb)
	{
		if (sb.length() > 0)
		{
			sb.append("; ");
		}
		sb.append(newString);
	}
	
	
    /**
     * Centers a dialog of the given size over the frame, or over the first ownerless window if the frame is null.
     */
    public static void centerDialog(Frame frame, int width, int height, JDialog dialog)
    {
        Point frameLocation = null;
        Dimension frameSize = null;

        // Without a frame, the first ownerless window is the reference, so at least one must
        // exist.
        if (frame != null)
        {
            frameLocation = frame.getLocation();
            frameSize = frame.getSize();
        }
        else
        {
            Window[] windows = Window.getOwnerlessWindows();
            frameLocation = windows[0].getLocation();
            frameSize = windows[0].getSize();
        }

        // e.g. a frame at (100, 50) sized 800 × 600 and a 400 × 300 dialog give (300, 200).
        dialog.setLocation(frameLocation.x + (frameSize.width - width) / 2, frameLocation.y + (frameSize.height - height) / 2);
    }
	
    
    public static void clearTimeOfDay(Calendar cal)
    {
		// Moves the calendar to midnight of its current date; the date fields are untouched.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
    }
    
    
	/**
	 * Returns the non-negative number padded with leading zeros to the given length.
	 */
	public static String padNumber(int digits, int length)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(digits);
		
		// Reversing, appending zeros and reversing again prepends the zeros, e.g. 42 with length 5
		// gives "00042"; a longer number is returned unchanged.
		if (sb.length() < length)
		{
			sb.reverse();
			
			int currentLength = sb.length();
			for (int i = 0; i < length - currentLength; i++)
			{
				sb.append('0');
			}
			
			sb.reverse();
		}
		
		return sb.toString();
	}
	

	public static void removeNulls(List list)
	{
		int nullCount = 0;
		
		// Shifts each non-null element left by the number of nulls seen so far, keeping order,
		// e.g. [a, null, b] becomes [a, b, b].
		for (int i = 0; i < list.size(); i++)
		{
			Object val = list.get(i);
			if (val == null)
			{
				nullCount++;
				continue;
			}
			
			if (nullCount > 0)
			{
				list.set(i - nullCount, val);
			}
		}
		
		// Then drops the nullCount trailing slots from the end, e.g. [a, b, b] loses index 2.
		for (int i = list.size() - 1, k = i - nullCount; i > k; i--)
		{
			list.remove(i);
		}
	}
	
	
	public static Class firstClassArgument(Type type)
	{
		if (!(type instanceof ParameterizedType))
		{
			return null;
		}
		
		ParameterizedType pt = (ParameterizedType) type;
		
		// Only a plain Class argument counts: Map<String, Integer> gives String, while List<?
		// extends X> gives null.
		for (Type t : pt.getActualTypeArguments())
		{
			if (t instanceof Class)
			{
				return (Class) t;
			}
		}
		
		return null;
	}
	
	
	public static boolean listsEqual(List first, List second)
	{
		// Lists must be the same size and equal element by element, in order, with nulls allowed.
		if (first.size() != second.size())
		{
			return false;
		}

		for (int i = 0; i < first.size(); i++)
		{
			if (!Equality.equalsNullSafe(first.get(i), second.get(i)))
			{
				return false;
			}
		}
		
		return true;
	}
	
	
	public static boolean equalsNullSafe(Object one, Object two)
	{
		// Two nulls are equal, and null never equals a non-null value; otherwise the first
		// object's equals decides.
		if (one == null)
		{
			if (two == null)
			{
				return true;
			}

			return false;
		}
		
		return one.equals(two);
	}

	
	public static boolean isNetworkConnected(Context context)
	{
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network is checked; a device with no mobile network gives null info and
        // false.
        NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        if (info != null)
        {
        	return info.isConnected();
        }
		
		return false;
	}
	
	
	/** Whether mobile data is switched on (the setting that "svc data enable/disable" changes). */
	public static boolean isMobileDataEnabled(Context context)
	{
		return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
	}

	public static boolean isAirplaneModeOn(Context context, LogSink log)
	{
		try
		{
			int res = -1;
			
			// From API 17 the setting is read from Settings.Global, found and called by
			// reflection; older releases read it directly.
			if (Build.VERSION.SDK_INT >= 17) 
			{
				for (Class clazz : Settings.class.getDeclaredClasses())
				{
					if (clazz.getSimpleName().equals("Global"))
					{
						Field AIRPLANE_MODE_ON = clazz.getField("AIRPLANE_MODE_ON");
						String str = (String) AIRPLANE_MODE_ON.get(null);
						Method getInt = clazz.getMethod("getInt", new Class[] {ContentResolver.class, String.class});
						res = (Integer) getInt.invoke(null, new Object[] {context.getContentResolver(), str});
						break;
					}
				}
				
				// If Global is never found, res stays -1, an error is logged and the result is
				// false.
				if (res == -1)
				{
					log.error("No airplane mode property is found");
				}
			}
			else 
			{
				res = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
			}
	
			// A stored value of 1 means airplane mode is on.
			return res == 1;
		}
		catch (Exception exc)
		{
			// treated as airplane mode off
		}
		
		return false;
	}
	
	
	public static BluetoothAdapter getBluetoothAdapter(Context context)
	{
		// From API 18 the adapter comes from the BluetoothManager system service; older releases
		// use the default adapter.
		if (android.os.Build.VERSION.SDK_INT >= 18)
		{
		    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		    return bluetoothManager.getAdapter();
		}
		
		return BluetoothAdapter.getDefaultAdapter();
	}

}
