package com.ibm.DDbEv2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import com.ibm.DDbEv2.Models.DDModel;

/**
 * Test helper: writes and reads files, and runs a program's main class as a user would, in its
 * own JVM, in a given folder, with standard input closed.
 */
public class Run {

  public static File write(File dir, String name, String text) throws IOException {
    File f = new File(dir, name);
    Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
    return f;
  }

  public static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
  }

  /** Answers what the command printed, standard output and error together. */
  public static String command(File dir, String mainClass, String... args) throws Exception {
    String classPath = location(DDModel.class) + File.pathSeparator
        + location(org.apache.xerces.parsers.DOMParser.class);
    String[] cmd = new String[4 + args.length];
    cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
    cmd[1] = "-cp";
    cmd[2] = classPath;
    cmd[3] = mainClass;
    System.arraycopy(args, 0, cmd, 4, args.length);
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    p.getOutputStream().close();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = p.getInputStream();
    byte[] b = new byte[4096];
    for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
    p.waitFor();
    return out.toString(Charset.defaultCharset().name());
  }

  private static String location(Class c) throws Exception {
    return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }
}
