package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Utilities.Perl;

/** A term is a sequence or choice of bare symbol tokens. */
public class Term {
    public static final String copyright = "(c) Copyright Example Labs 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/Term.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $"; //DO NOT MODIFY

  /**
   * Filled by the constructors. toString and anchoredMatchLength expect at least one token.
   */
  DecoratedToken[] tokens;
  /**
   * Every term is a sequence until setOperand changes it.
   */
  Connector operand = sequence;


  ///////////////
  ////////////////////////////////////////////////////////////////////////////
  //                       Constructors
  ////////////////////////////////////////////////////////////////////////////

  /** Inner class definition */
  public static class Connector {

    /**
     * Shared by all Connectors, so the seeded constructor also shifts the ids of connectors made
     * after it.
     */
    private static int nextId = 0;

     Connector(String name) {
      id = nextId++;
      this.name = name;
    }

    Connector(int seed, String name) {     //constructor from a seed value
      // The seed becomes the id, so toChar returns that character: choice prints '|' and sequence
      // prints ','.
      nextId = seed;
      id = nextId++;
      this.name = name;
    }

    int intValue() { return id; }

    private int id;
    private String name;

    public String toString() { return name; }
    public char toChar() { return (char) id; }
    ;

    //An advantage here is is that it is hard to directly invoke this while
    //giving a ',' char to build a sequence.
    Connector(Connector treeOp, String name) {
      // Takes the id of an existing connector, giving the same separator character under another
      // name.
      id = treeOp.id;
      this.name = name;
    }


    /**
     * Built in this order. Afterwards nextId continues from one past ','.
     */
    public static final Connector choice = new Connector('|', "choice");
    public static final Connector sequence = new Connector(',', "sequence");
  };

  /**
   * Aliases let isChoice and isSequence compare by identity.
   */
  static final Connector choice = Connector.choice;
  static final Connector sequence = Connector.sequence;


  /**
   * Constructor - used by Choice and Sequence constructors also.
   */
  Term(int size) {
    tokens = new DecoratedToken[size];
  }//end Constructor

  /**  Constructor  - copy constructor
   */
  Term(Term bluePrint) {
    this(bluePrint.getLength());
    // Each token is wrapped in a new DecoratedToken, so the copy shares no token objects with the
    // blueprint.
    for(int i = 0; i < bluePrint.getLength(); i++)
      tokens[i] = new DecoratedToken(bluePrint.getToken(i));
  }//end Constructor

  /**
   * Constructor
   */
  Term(String csvString) {

    // Splits on commas: "a,b,c" gives a term of three tokens.
    this((String[]) Perl.v2a(Perl.split(",", csvString), String.class));
  }

  //end Constructor

  /**
   * Constructor
   */
  Term(String term[]) {
    tokens = new DecoratedToken[term.length];

    for(int i = 0; i < tokens.length; i++) {
      tokens[i] = new DecoratedToken(term[i]);
    }

  }//end Constructor

  //////////////
  ////////////////////////////////////////////////////////////////////////////
  //  Basic Get  Methods
  //
  /////////////////////////////////////////////////////////////////////////////

  /**
   *  linear match
   */
  int anchoredMatchLength(Term CompareMe, boolean countFromBeginning) {

    // Returns how many of this term's tokens CompareMe consumes as a pattern, anchored at the
    // start or the end, or 0 when the pattern fails. Both terms need at least one token. (a,b)
    // against (a,b) gives 2 in either direction.
    int CompareLength = CompareMe.getLength();
    int length = getLength();
    boolean walkedOffEnd = false;

    int incr;
    int their;
    int my;

    // Forward starts both cursors at index 0. Backward starts each at its last index and steps
    // down.
    if(countFromBeginning) {
      incr = 1;
      their = 0;
      my = 0;
      }
    else {
      incr = -1;
      their = CompareLength -1;
      my    = length -1;
      }

    DecoratedToken myToken = getToken(my);
    DecoratedToken compToken = CompareMe.getToken(their);
    boolean matchedListStar=false;
    // An optional pattern token may be passed over when this term's symbol does not match it.
    boolean canBypassFirstMatch = compToken.isOptional();
    boolean compIsList = compToken.isList();

    for( ; my < length  && my >= 0   && their < CompareLength && their >= 0; my += incr) {
      myToken = getToken(my);
      String mySymbol = myToken.getAtomicSymbol();

      if(!compToken.getAtomicSymbol().equals(mySymbol)) {
        // A mismatch on a mandatory pattern token that is not absorbing a list ends the match.
        if(! canBypassFirstMatch && ! matchedListStar)
          return 0;

        //skip optional tokens of the compared term looking for this symbol
        their += incr;
        matchedListStar = false;
        if(their < CompareLength && their >= 0) {
          // Pattern tokens are skipped only while optional; the first differing mandatory one ends
          // the match. The token found consumes this symbol as an equal one does below.
          for( ; their < CompareLength && their >= 0; their += incr) {
            compToken = CompareMe.getToken(their);
            canBypassFirstMatch = compToken.isOptional();
            compIsList = compToken.isList();
            if(compToken.getAtomicSymbol().equals(mySymbol)) {
              break;
            }
            if(!canBypassFirstMatch)
              return 0;
          }
        }
        if(their >= CompareLength || their < 0) {
          // The pattern ran out while this term still has unconsumed tokens.
          walkedOffEnd = true;
          break;
        }
      }

      //when the symbols are equal
      if (compIsList)
        matchedListStar = true;   //a list token may absorb further symbols
      else {
        their += incr;
        if(their >= 0 && their < CompareLength) {
          compToken   = CompareMe.getToken(their);
          canBypassFirstMatch     = compToken.isOptional();
          compIsList = compToken.isList();
        }
        else
          walkedOffEnd = true;   //tail mode
      }
    }//end for

    if(walkedOffEnd) {
      // The count of consumed tokens: forward it is the index reached, backward the distance from
      // the last index.
      if(countFromBeginning)
        return my;
      return length - my - 1;
    }

    if(my < 0) my = 0;

    // Stopping on a mandatory pattern token partway through fails the match.
    if(their > 0 && their < CompareLength && !matchedListStar && !canBypassFirstMatch)
      return 0;

    //the remaining tokens of the compared term must all be optional
    if(their >= 0 && their < CompareLength) {
      // A pattern token still absorbing a list is passed over. All tokens after it must be
      // optional for the whole term to count.
      for(int rest = their + (matchedListStar ? incr : 0); rest < CompareLength && rest >= 0; rest += incr) {
        if(!CompareMe.getToken(rest).isOptional())
          return 0;
      }
      return length;
    }

    return countFromBeginning ? my : length - my;
  }//end anchoredMatchLength

  /**
  Will collapse adjacent atom tokens with the same value into list tokens.
  Will handle the case where the minimum threshold is not met by unlisting
  any successive sublists.
  */

  public void collapse(int sizeThreshold) {
    // Runs of equal atomic symbols that reach sizeThreshold become one token decorated '+';
    // shorter runs are copied back undecorated. With threshold 2, a,a,b becomes a+,b. A threshold
    // of 0 or less leaves the term unchanged. Needs at least one token.
    int runLength = 0;
    boolean listOpGenerated = false;

    if(sizeThreshold <= 0) return;

      int srcIndex = 1;
      int destIndex = 1;
      for( ; srcIndex < tokens.length; srcIndex++) {
        if (runLength == 0)
          runLength++;

        if(getToken(srcIndex).getAtomicSymbol().equals(getToken(destIndex -1).getAtomicSymbol())) {
          if(++runLength >= sizeThreshold) {
            listOpGenerated = true;
            // The run keeps its first token. destIndex does not advance, so the repeats are
            // dropped.
            tokens[destIndex-1].setDecoration('+');
          }
        }//end it is plain old and equal to the left one
        else {
           listOpGenerated = false;
           if (runLength < sizeThreshold)
             {
               //undo the collapse
               while(runLength > 1) {
                 // Each restored slot gets its own copy of the token at srcIndex-1.
                 tokens[destIndex] = new DecoratedToken(tokens[srcIndex-1]);
                 tokens[destIndex].setDecoration(' ');
                 runLength--;  destIndex++;
                 }
              }
            else
                runLength = 0;

           tokens[destIndex++] = tokens[srcIndex];
          }//end case where token is not the same as leftish token
      }//end for

    // A trailing run shorter than the threshold is restored after the loop.
    if (!listOpGenerated) {
      while(runLength > 1) {
        tokens[destIndex] = new DecoratedToken(tokens[srcIndex-1]);
        tokens[destIndex].setDecoration(' ');
        runLength--;  destIndex++;
        }
      }

    // The array shrinks only when tokens were merged.
    if(destIndex != tokens.length ) {
    DecoratedToken[] result = new DecoratedToken[destIndex];
    System.arraycopy(tokens,0,result,0,destIndex);
    tokens = result;
    }
  }//end collapse

  public int getLength() {
    return tokens.length;
  }//end getLength

  /**
  */
  public final Connector getOperand() {
    return this.operand;
  }//end getOperand

  /**
  Returns the token at the given position.
  */
  public final DecoratedToken getToken(int i) {
    return tokens[i];
  }//end getToken

  /**
  * True if the tokens are connected as a choice.
  */
  public boolean isChoice() {
    return this.operand == choice;
  }//end isChoice

  /**
  * True if the tokens are connected as a sequence.
  */
  public boolean isSequence() {
    return this.operand == sequence;
  }//end isSequence

  /////////////
  ////////////////////////////////////////////////////////////////////////////
  //  Basic Set  Methods
  /////////////
  /////////////////////////////////////////////////////////////////////////////

  ///////////////
  ////////////////////////////////////////////////////////////////////////////
  //                    Opearational  Methods
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  linear match
   */
  boolean matches(Term pM) {
    // This term is the pattern. True only when every token of pM is consumed when matching from
    // the start.
    return pM.anchoredMatchLength(this, true) == pM.getLength();
  }//end matches

  /**
   *  Adopts the list decorations of a term with the same symbols.
   */
  boolean mergeWith(Term pM) {

    // Terms that differ in length or symbols are left unchanged and give false.
    if(pM.getLength() != getLength() )
      return false;

    for(int i = 0; i < pM.getLength(); i++) {
      if(   !getToken(i).getAtomicSymbol().equals( pM.getToken(i).getAtomicSymbol() ))
        return false;
    }

    //if we are here then we do match.
    for(int i = 0; i < pM.getLength(); i++) {
      // Decorations are only added, never removed, so a '+' in either term survives.
      if(pM.getToken(i).getDecoration() == '+')
        getToken(i).setDecoration('+');
    }
    return true;
  }//end mergeWith


  /**
  * Sets the connector joining the tokens.
  */
  public final void setOperand(Connector op) {
    this.operand = op ;
  }//end setOperand

  /**
  Sets the token at the given position.
  */
  public final void setToken(int i, DecoratedToken t) {
    tokens[i] = t;
  }//end setToken


  //builds a new Term
  public Term subTerm(int start, int end) {
    // end is exclusive: subTerm(1, 3) of (a,b,c) gives (b,c), with new token objects.
    Term result = new Term(end - start);
    for(int cursor = 0; cursor < end - start; cursor++) {
      result.setToken(cursor,
        new DecoratedToken(getToken(start + cursor)));
    }//end for
    return result;
  }

  ////////////////////////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////

  public String toString() {
    // A single token prints bare. More tokens are joined by the operand character and
    // parenthesized, as "(a,b)" for a sequence.
    StringBuffer result = new StringBuffer(tokens[0].toString());
    for(int i = 1; i < tokens.length; i++) {
      result
        .append(getOperand().toChar())
        .append(tokens[i])
        ;
    }
    if(tokens.length > 1)
      result.insert(0, '(').append(')');
    return result.toString();
  }//end toString

  public String undecoratedToString() {
    String[] list = new String[tokens.length];
    for(int i = 0; i < tokens.length; i++) {
      list[i] = getToken(i).getAtomicSymbol();
    }
    // Decorations and the operand are ignored; symbols are always joined with commas.
    return Perl.join(",", list);
  }//end undecorated
}//end class Term
