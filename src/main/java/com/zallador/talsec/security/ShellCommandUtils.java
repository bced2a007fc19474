/*
 * Small static helpers for reading a system property by reflection and for running a command and
 * reading the first token of its standard output. execForOutputSafe calls execForOutput, which
 * calls execCommandStream and then readFirstToken; each wrapper turns failures into null.
 */
package com.zallador.talsec.security;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class ShellCommandUtils {

    /**
     * Get property as integer, read through reflection
     *
     * @param property property code
     * @return return property as integer, 0 when the property can't be read
     */
    public static Integer getSystemPropertyInt(String property) {
        try {
            // The class and the method are looked up by decoded names at run time, and the method
            // is invoked with a null receiver, so it must be static and take one String.
            final Class<?> systemProperties = Class.forName(StringDecoder.decode(""));
            final Method get = systemProperties.getMethod(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), String.class);
            String line = (String) get.invoke(null, property);
            if (line != null) {
                return Integer.parseInt(line);
            }
        } catch (Exception ignore) {
        }

        // Every failure returns 0, including a missing class, a null value or text that is not a
        // number such as "abc", so the boxed result is never null.
        return 0;
    }

    public static InputStream execCommandStream(String command) throws IOException {
        // Runtime.exec(String) splits the command on whitespace and does not go through a shell,
        // so quoting and pipes have no effect.
        Process process = Runtime.getRuntime().exec(command);
        if (process == null) {
            return null;
        }

        return process.getInputStream();
    }

    public static String execForOutput(String command) throws IOException {
        InputStream inputStream = execCommandStream(command);
        if (inputStream != null) {
            return readFirstToken(inputStream);
        }

        return null;
    }

    public static String execForOutputSafe(String command) {
        try {
            return execForOutput(command);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static String readFirstToken(InputStream stdOutStream) {
        String result;
        try (Scanner scanner = new Scanner(stdOutStream)) {
            // Only the first token before the decoded delimiter is returned, trimmed; if there is
            // no token at all, next throws and the result is null. Closing the scanner also closes
            // the process stream.
            result = scanner.useDelimiter(StringDecoder.decode("")).next().trim();
        } catch (NoSuchElementException ignore) {
            result = null;
        }
        return result;
    }
}
