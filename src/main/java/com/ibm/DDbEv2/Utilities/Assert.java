package com.ibm.DDbEv2.Utilities;

import java.io.IOException;

/**
 * Assertion helpers that talk to the console. A failed check prints to standard error and asks on
 * standard input whether to continue.
 */
public class Assert {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

// Following line is replaced when file is checked into repository (header + date)
private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/Assert.java,v 1.4 2001/01/03 21:34:58 devuser Exp $";

/**
 * Reads standard input in 256-byte chunks. A chunk that fills the buffer exactly means more may
 * follow, so reading goes on until a shorter read.
 */
public static final String getInput(String defaultMessage) {
   System.err.println((defaultMessage==null? "Enter input> " : defaultMessage));
   int numberOfCharactersRead = 0;
   StringBuffer totalInputString = null;
   byte[] b = new byte[256];
   try {
    numberOfCharactersRead = System.in.read(b);
    while (numberOfCharactersRead == b.length) {
	if (totalInputString==null) {totalInputString = new StringBuffer("");}
	totalInputString.append(new String(b));
	numberOfCharactersRead = System.in.read(b);
    }
    // End of input before anything was read throws instead of returning an empty string.
    if (numberOfCharactersRead<0 && totalInputString == null) {throw new RuntimeException("Input required");}

    // Only the bytes of the last read are added; a read at end of input adds nothing.
    return (totalInputString!=null?totalInputString.toString() : "") +
           (numberOfCharactersRead > 0? new String(b, 0, numberOfCharactersRead) : "");
   } catch (IOException ioe) {return "";}
}

/* two versions of isFalse - the one without message default to the method with message */
public static final void isFalse(boolean stmtThatShouldBeFalse) {notFalse(!stmtThatShouldBeFalse);}
public static final void isFalse(boolean stmtThatShouldBeFalse, String message) {notFalse(!stmtThatShouldBeFalse, message);}

/* two versions of isNull- the one without message default to the method with message */
public static final void isNull(Object o) {isTrue(o==null, "object is unexpectedly null");}
public static final void isNull(Object o, String message) {isTrue(o==null, message);}

/* two versions of isTrue - the one without message default to the method with message */
public static final void isTrue(boolean stmtThatShouldBeTrue) {notFalse(stmtThatShouldBeTrue);}
public static final void isTrue(boolean stmtThatShouldBeTrue, String message) {notFalse(stmtThatShouldBeTrue, message);}

/* two versions of notFalse - the one without message default to the method with message */
public static final void notFalse(boolean stmtThatShouldBeTrue) {notFalse(stmtThatShouldBeTrue, null);}
/**
 * Returns normally only if the first character answered is 'y' or 'Y', after printing a stack
 * trace. Any other answer, including end of input, throws.
 */
public static final void notFalse(boolean stmtThatShouldBeTrue, String message) {
 if (!stmtThatShouldBeTrue) {
     System.err.println("Assert has failed " +
		   (message==null? "" : "with message =\n" + "\t" + message + "\n"
               ) + "Would you like to continue?\n (n/y)> " );
   try {
    int userDecision = System.in.read();
    // The rest of the answer's line is read too, so it cannot answer the next question.
    for (int c = userDecision; c != '\n' && c >= 0; c = System.in.read());
    // The same exception serves both paths: it is printed when continuing and thrown otherwise.
    RuntimeException re = new RuntimeException("Assert failed: " + message);
    if ((char) userDecision == 'y' || (char) userDecision == 'Y') {
		System.err.println("Continued past Assert failure\n ++++++++++++++++++++++++++ \n");
		re.printStackTrace();
		return;
    }
    throw re;
   } catch (IOException ioe) {
    RuntimeException re = new RuntimeException("IOException + Assert failed: " + message);
    throw re;
   }
 }
}

/* two versions of notNull - the one without message default to the method with message */
public static final void notNull(Object o) {isTrue(o!=null, "object is unexpectedly null");}
public static final void notNull(Object o, String message) {isTrue(o!=null, message);}

/**
 * Returns true only for a first character of 'y' or 'Y'. Any other input or a read failure means
 * no. No newline is added between the message and the prompt.
 */
public static final boolean requestConfirmation(String message)
{
   System.err.println(message + "Would you like to continue?\n (n/y)> " );
   try {
    int userDecision = System.in.read();
    // The rest of the answer's line is read too, so it cannot answer the next question.
    for (int c = userDecision; c != '\n' && c >= 0; c = System.in.read());

    if ((char) userDecision == 'y' || (char) userDecision == 'Y') {
	    System.err.println("Continuing");
	    return true;
    }
    return false;
   }
   catch (IOException ioe)
   {
    return false;
   }
}
}
