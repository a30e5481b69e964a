/*
 * Runs shell commands, optionally through su, and loads indicator settings from JSON. exec2 runs
 * one command and collects its output, error text and exit code; runCommands feeds lines to one
 * root shell, relaying both output streams through StreamPumper threads. loadFile and
 * loadRawResource parse JSON into IndicatorSettings through parseJson, which fills objects
 * reflectively with populate, recursing into nested objects and lists. The JsonParser is the only
 * per-instance state, so loading needs an instance while the shell methods are static.
 */
package ru.rallerel.shell;

import app.timestarter.IndicatorLoadResult;
import app.timestarter.IndicatorStatus;
import app.timer.ui.R;
import app.timestarter.TimeStarterApp;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.skin.model.constants.ConstantType;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShellUtils {

    private JsonParser jsonParser;

    public ShellUtils(){
        jsonParser = new JsonParser();
    }

    /**
     * @param command - string to execute as a shell command
     * @param asRoot - run the command through su
     * @return string info with stdout/stderr data & exit code
     */
    public static ExecResult exec2(String command, boolean asRoot) {
        String stdout = null;
        String stderr = null;
        String extraReason = null;
        String interruptCause = null;
        int exit = -1;
        // exitCode starts at -1 and stays there if anything fails before the process ends, with
        // the exception text put in problem instead; this includes su failing to start, or
        // exitValue throwing after an interrupted wait because the process is still running.
        ExecResult result = new ExecResult(stdout, stderr, extraReason, interruptCause, exit);
        try {
            Process process = null;
            if (asRoot) {
                // With su the whole command goes as one argument to su -c, so a shell parses it;
                // without su, Runtime.exec splits it on whitespace and runs it directly, so pipes,
                // redirections and quotes are not interpreted.
                process = Runtime.getRuntime().exec(new String[]{
                        "su",
                        "-c",
                        command
                });
            }else{
                process = Runtime.getRuntime().exec(command);
            }
            OutputStream processInput=process.getOutputStream();
            InputStream processOut=process.getInputStream();
            InputStream processError=process.getErrorStream();
            // Closing stdin gives the command end of input, so one that reads from it does not
            // wait forever.
            processInput.close();

            byte[] chunk = new byte[1024];
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            // stderr is drained meanwhile, so a command that fills it does not block before stdout ends
            ByteArrayOutputStream errors=new ByteArrayOutputStream();
            Thread errorReader=new Thread(new StreamPumper(processError, errors));
            errorReader.start();
            // stdout is read here to end of stream, then the stderr thread is joined so its buffer
            // is complete before decoding.
            result.output = readStream(processOut, chunk, baos);
            errorReader.join();
            processError.close();
            result.error = new String(errors.toByteArray(), 0, errors.size());
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                result.interrupted = e.toString();
            }
            result.exitCode = process.exitValue();
        } catch (Exception e) {
            result.problem = e.toString();
        }
        return result;
    }

    /**
     * @param is - Stream to read a string from
     * @param buffer - temp buffer to read the stream via
     * @param baos - temp buffer to read
     * @return read from input stream string
     * @throws IOException for various situations on read operations.
     */
    private static String readStream(final InputStream is, byte[] buffer, ByteArrayOutputStream baos) throws IOException {
        // Appends everything up to end of stream to baos, closes the stream and decodes with the
        // platform default charset; baos must start empty, since its whole contents are returned.
        int count = 0;
        while ((count=is.read(buffer))>=0) {
            baos.write(buffer, 0, count);
        }
        is.close();
        return new String(baos.toByteArray(), 0, baos.size());
    }

    /**
     *
     * @param commands - array of commands to be executed. Each command will be wrapped to one line.
     * @param useSu - not used; the shell is always started through su
     * @param normalOutput - receives the echoed commands and the shell's stdout
     * @param exceptionOutput - receives the echoed commands and the shell's stderr
     * @return error info found by this routine. null means no error found.
     */
    public static String runCommands(String[] commands, boolean useSu, OutputStream normalOutput,
                           OutputStream exceptionOutput) {
        try {
            // One shell is kept open for all commands, so state such as the current directory
            // carries from one line to the next.
            final Process p = Runtime.getRuntime().exec(new String[]{"su", "-c", "sh"});
            OutputStream processInput = p.getOutputStream();
            InputStream processOut = p.getInputStream();
            InputStream processError = p.getErrorStream();
            StreamPumper pumper1 = new StreamPumper(processOut, normalOutput);
            StreamPumper pumper2 = new StreamPumper(processError, exceptionOutput);
            Thread out = new Thread(pumper1);
            Thread err = new Thread(pumper2);
            out.start();
            err.start();
            for (int i = 0; i < commands.length; i++) {
                // Each command is echoed to both outputs first, under the same lock the pumpers
                // take, so the echo never lands inside a copied chunk.
                synchronized (normalOutput) {
                    normalOutput.write((commands[i]+"\n").getBytes());
                }
                synchronized (exceptionOutput) {
                    exceptionOutput.write((commands[i]+"\n").getBytes());
                }
                processInput.write((commands[i] + "\n").getBytes());
                // wait until both outputs have been quiet for 50 ms
                long now=0;
                // Waits in 50 ms steps until both pumpers have copied nothing for at least 50 ms;
                // for example, if stdout last received data at 1000 ms, the next command is not
                // sent before 1050 ms. A pumper that has never copied anything has lastActivity 0
                // and counts as quiet, so a silent command is followed after one wait.
                do{
                    synchronized (processInput){
                        try {
                            processInput.wait(50);
                        } catch (Exception e) {}
                    }
                }while((now=System.currentTimeMillis()) - pumper1.lastActivity<50 ||
                        (now - pumper2.lastActivity<50));
            }
            // exit ends the shell; closing stdin also gives it end of input, and the 100 ms wait
            // lets the pumpers copy what remains.
            String cmd="exit\n";
            processInput.write(cmd.getBytes());
            processInput.close();
            synchronized (processInput){
                try {
                    processInput.wait(100);
                } catch (Exception e) {}
            }
            // Takes the lock the pumper holds while reading, so the close happens between reads
            // rather than during one.
            synchronized (processOut){
                processOut.close();
            }
            synchronized (processError){
                processError.close();
            }

            try {
                p.waitFor();
            } catch (InterruptedException e) {
                return "interrupted="+e;
            }
            final int exitValue = p.exitValue();
            // With a plain exit, sh returns the status of its last command, so a failing final
            // command shows up here, for example as exitCode=1.
            if (exitValue!=0) return "exitCode="+exitValue;

        } catch (Exception e) {
            return "problem="+e;
        }
        return null;
    }

    /**
     * Parses the settings file at the given path. On a missing or unreadable file it falls back to
     * loadRawResource, tagged with a status naming the case, plus the exception text when reading
     * failed; a successful load has null status and message.
     */
    public IndicatorLoadResult loadFile(String fileName) {

        File f = new File(fileName);
        InputStream fis = null;
        if (!f.exists())
            return new IndicatorLoadResult(this,
                    loadRawResource(),IndicatorStatus.SelectedIndicatorDoesntExist, null);

        try {
            fis = new FileInputStream(f);
            IndicatorSettings tempSettings = parseJson(fis);
            return new IndicatorLoadResult(this, tempSettings, null, null);
        } catch (Exception e) {
            // Parse failures arrive here wrapped in IllegalStateException by parseJson.
            if (Logger.isAvailable)
                Log.e("TimeStarterLog","Read problem", e);
            else
            e.printStackTrace();
            return new IndicatorLoadResult(this,
                    loadRawResource(), IndicatorStatus.ProblemReadingSelectedIndicator, e.toString());
        } finally {
            if (fis!=null)
                try {
                    fis.close();
                } catch (IOException ioe) {}
        }
    }

    /**
     * Uses Logger.isAvailable as the test for running on Android and returns null otherwise; a
     * parse failure of the bundled default propagates as IllegalStateException.
     */
    public IndicatorSettings loadRawResource() {
        if (!Logger.isAvailable ) return null;
        InputStream fis = TimeStarterApp.instance.getResources().openRawResource(R.raw.indicator_default);
        IndicatorSettings result = parseJson(fis);
        try {
            fis.close();
        } catch (IOException ioe) {

        }
        return result;
    }

    @SuppressWarnings({"JavaDoc"})
    private IndicatorSettings parseJson(InputStream inputStream) {
        // Reads the stream as UTF-8 and fills a new IndicatorSettings from the top-level JSON
        // object. Any failure, including a non-object root, is wrapped in IllegalStateException
        // with the original cause; the caller closes the stream.
        JsonObject deserializedDataObject = null;
        try{
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            JsonElement data = jsonParser.parse(reader);
            deserializedDataObject = data.getAsJsonObject();
            IndicatorSettings tempSettings = new IndicatorSettings();
            populate(tempSettings, deserializedDataObject);
            return tempSettings;
        }catch (Exception e){
            throw new IllegalStateException("Json read problem", e);
        }
    }

    @SuppressWarnings({"JavaDoc"})
    private Object populate(Object alreadyCreatedInstance, JsonObject jsonObject) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Object.class accepts any type; the expected type is checked only when an object must be
        // created from a type tag.
        return populate(alreadyCreatedInstance, jsonObject, Object.class);
    }

    /**
     * Returns the element class declared on a List field, such as Foo for List<Foo>; a raw List, a
     * wildcard or a type variable gives Object.class, which lets any tagged element through.
     */
    private static Class<?> listElementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) return (Class<?>) args[0];
        }
        return Object.class;
    }

    /**
     * Fills an object's public non-static fields from a JSON object. With no instance, the JSON
     * must be the tagged form {"type": name, "instance": value}; type is first looked up as a
     * ConstantType constant, otherwise loaded as a class name, and must be assignable to
     * expectedType.
     */
    private Object populate(Object alreadyCreatedInstance, JsonObject jsonObject, Class<?> expectedType) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (alreadyCreatedInstance == null) {
            JsonElement typeElement = jsonObject.get("type");
            if (typeElement == null)
                throw new IllegalArgumentException("No type information found in parsed data\n" + jsonObject);
            ConstantType typeEnum = null;
            try {
                // An unknown name makes valueOf throw, sending the string to the class-name path;
                // a name matching neither throws ClassNotFoundException.
                typeEnum = ConstantType.valueOf(typeElement.getAsString());
            } catch (Exception e) {
                // not a known constant type: treated as a class name
            }
            Class<?> type = null;
            if (typeEnum == null) type = Class.forName(typeElement.getAsString(), false, ShellUtils.class.getClassLoader());
            else type = typeEnum.type;
            if (!expectedType.isAssignableFrom(type))
                throw new IllegalArgumentException("Type " + type.getName() + " is not a " + expectedType.getName() + "\n" + jsonObject);
            // For an enum, instance holds the constant name, and the constant is returned at once
            // with no field filling.
            if (type.isEnum()) {
                final Method valueOf = type.getMethod("valueOf", new Class[]{String.class});
                JsonElement instance = jsonObject.get("instance");
                if (instance == null) throw new IllegalArgumentException("No instance information found in parsed data\n" + jsonObject);
                return valueOf.invoke(null, instance.getAsString());
            } else {
                // Other types need a public no-argument constructor; instance then holds the
                // object's fields and replaces jsonObject for the loop below.
                final Constructor<?> constructor = type.getConstructor();
                alreadyCreatedInstance = constructor.newInstance();
                JsonElement instance = jsonObject.get("instance");
                if (instance == null) throw new IllegalArgumentException("No instance information found in parsed data\n" + jsonObject);
                jsonObject = instance.getAsJsonObject();
            }
        }
        final Class<?> clazz = alreadyCreatedInstance.getClass();
        final Field[] fields = clazz.getFields();
        for (Field field : fields) {
            if (!Modifier.isPublic(field.getModifiers())) continue;
            if (Modifier.isStatic(field.getModifiers())) continue;
            // A field with no member, or with JSON null, keeps whatever the constructor set.
            final JsonElement element = jsonObject.get(field.getName());
            if (element == null) {
                continue;
            }
            if (element.isJsonNull()){
                continue;
            }
            Class<?> fieldType = field.getType();
            // List fields get a new ArrayList; each array item must be a tagged object, checked
            // against the list's declared element type.
            if (List.class.isAssignableFrom(fieldType)) {
                List<Object> list = new ArrayList<Object>();
                JsonArray jsonArray = element.getAsJsonArray();
                for (int ii = 0; ii < jsonArray.size(); ii++) {
                    JsonObject arrayElement = jsonArray.get(ii).getAsJsonObject();
                    list.add(populate(null, arrayElement, listElementType(field)));
                }
                field.set(alreadyCreatedInstance, list);

                continue;
            }
            // Enum fields take a plain name string, not the tagged form.
            if (Enum.class.isAssignableFrom(fieldType)) {
                field.set(alreadyCreatedInstance, fieldType.getMethod("valueOf", new Class[]{String.class}).invoke(null, element.getAsString()));
            } else if (fieldType.isPrimitive()) {
                // Only int, float and boolean are set; other primitive fields, such as long or
                // double, are left unchanged.
                if (int.class.equals(fieldType)) field.set(alreadyCreatedInstance, element.getAsInt());
                else if (float.class.equals(fieldType)) field.set(alreadyCreatedInstance, element.getAsFloat());
                else if (boolean.class.equals(fieldType)) field.set(alreadyCreatedInstance, element.getAsBoolean());
            } else if (String.class.equals(fieldType)) {
                field.set(alreadyCreatedInstance, element.getAsString());
            } else {
                // Abstract classes and interfaces need the tagged form so the concrete class is
                // known; a concrete field type is built directly and its JSON holds just the
                // fields, e.g. {"size": 3}.
                if (Modifier.isAbstract(fieldType.getModifiers())) {
                    field.set(alreadyCreatedInstance, populate(null, element.getAsJsonObject(), fieldType));
                } else {
                    final Constructor<?> constructor = fieldType.getConstructor();
                    final Object newObject = constructor.newInstance();
                    populate(newObject, element.getAsJsonObject());
                    field.set(alreadyCreatedInstance, newObject);
                }
            }
        }
        return alreadyCreatedInstance;
    }
}
