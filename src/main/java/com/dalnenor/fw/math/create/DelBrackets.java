/*
 * Removes brackets from an infix formula string wherever the signs and operators around a group
 * allow it, leaving the result in fml. The constructor loops over a fixed series of rewrite rules
 * for groups headed by "((-", "+(-", "-(-", "((", "+(", "-(" and for a leading "(", and restarts
 * whenever any rule fires. When no rule fires, the innermost remaining group is cut out into a
 * save slot and replaced by an @number placeholder, so the rules can then work on the enclosing
 * level. Once no ')' is left, the placeholders are expanded back and '/' is restored.
 * getIdxCloseBracket finds the matching ')' for every rule, and an unmatched bracket ends the work
 * at once with fml prefixed by "error : ".
 */
package com.dalnenor.fw.math.create;

public class DelBrackets {
    /**
     * Holds the working formula during the constructor and the result after it; after an unmatched
     * bracket it starts with "error : " and still has '%' in place of '/'.
     */
    public String fml;

    public DelBrackets( String str ) {

        // '/' is switched to '%' for all of the rewriting so that each regex below names division
        // as '%'; the last step switches it back.
        fml = str.replace('/', '%');

        // Slot n keeps the bracketed text that placeholder "@n" stands for; slots start empty so
        // the final expansion can skip unused ones, and slot 0 is never filled because count is
        // pre-incremented.
        String[] save = new String[str.length()];

        for( int i = 0 ; i < save.length ; i++ ) {
            save[ i ] = "";
        }

        int count = 0;

        int idxStart = 0;
        String wk;
        String wkNext;
        int wkN;
        int idxOpen;
        
        boolean flg;

        flg = true;
        // Each pass runs every rule once; flg records whether anything changed, and the loop ends
        // only after a pass in which no rule fired and no ')' was left to put behind a
        // placeholder.
        while( flg ) {
        	flg = false;
            //((-
            idxStart = 0;
            while( true ) {
                // After each match the search resumes one character later in the possibly
                // rewritten fml, so several groups can be simplified in one pass.
                idxStart = fml.indexOf( "((-" , idxStart );
                if( idxStart == -1 ) break;
                //((-
                wkN = getIdxCloseBracket( idxStart + 2 );
                if( wkN == -1 ) {
                    fml = "error : " + fml;
                    return;
                }
                // wk is the inner group's content after its leading '-'.
                wk = fml.substring( idxStart + 3 , wkN );
                // With only digits, placeholders, '*' and '%' inside, the inner pair is dropped
                // and the outer '(' kept, e.g. "((-3*2)+1)" becomes "(-3*2+1)".
                if( wk.matches( "^[@0-9\\*%]+$" ) ) {
                	fml = fml.substring( 0 , idxStart + 1 ) + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
                	flg = true;
                }
                //((-()
                //((-@1)
                else {
                	wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                	// With '+' or '-' inside, the inner brackets go only when the next character
                	// is '+', '-', ')' or the end, since a following '*' or '%' would apply to the
                	// whole group: "((-3+2)-1)" becomes "(-3+2-1)", while "((-3+2)*4)" is left as
                	// it is.
                	if( wk.matches( "^[@0-9\\+\\-\\*%]+$" ) && wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                		fml = fml.substring( 0 , idxStart + 1 ) + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
                    	flg = true;
                	}
                }
                idxStart++;
            }
            
    
            //+(-
            idxStart = 0;
            while( true ) {
                idxStart = fml.indexOf( "+(-" , idxStart );
                if( idxStart == -1 ) break;
                //+(-
                wkN = getIdxCloseBracket( idxStart + 2 );
                if( wkN == -1 ) {
                    fml = "error : " + fml;
                    return;
                }
                //+(-()
                wk = fml.substring( idxStart + 3 , wkN );
                if( wk.matches( "^[@0-9\\*%]+$" ) ) {
                    // A plus followed by a negated product keeps just the minus: "+(-3*2)" becomes
                    // "-3*2".
                    fml = fml.substring( 0 , idxStart ) + "-" + fml.substring( idxStart + 3 , wkN ) + fml.substring( wkN + 1 );
                    flg = true;
                }
                //+(-@1)
                else {
                    wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                    if( wk.matches( "^[@0-9\\+\\-\\*%]+$" ) && wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                    	// Under the same next-character test, "+(-3+2)-1" becomes "-3+2-1".
                    	fml = fml.substring( 0 , idxStart ) + "-" + fml.substring( idxStart + 3 , wkN ) + fml.substring( wkN + 1 );
                        flg = true;
                    }
                }
                idxStart++;
            }
            
            //-(-
            idxStart = 0;
            while( true ) {
                idxStart = fml.indexOf( "-(-" , idxStart );
                if( idxStart == -1 ) break;
                //-(-
                wkN = getIdxCloseBracket( idxStart + 2 );
                if( wkN == -1 ) {
                    fml = "error : " + fml;
                    return;
                }
                //-(-()
                wk = fml.substring( idxStart + 3 , wkN );
                if( wk.matches( "^[@0-9\\*%]+$" ) ) {
                    // The two minuses cancel: "-(-3*2)" becomes "+3*2".
                    fml = fml.substring( 0 , idxStart ) + "+" + fml.substring( idxStart + 3 , wkN ) + fml.substring( wkN + 1 );
                    flg = true;
                }
                //-(-@1)
                else {
                    wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                    if( wk.matches( "^[@0-9\\+\\-\\*%]+$" ) && wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                    	// Dropping brackets after a minus flips every sign inside: '-' is parked
                    	// as '!' so that '+' can become '-' before '!' becomes '+', giving
                    	// "-(-3+2)" as "+3-2".
                    	fml = fml.substring( 0 , idxStart ) + "+" + fml.substring( idxStart + 3 , wkN ).replace( '-' , '!' ).replace( '+' , '-' ).replace( '!' , '+' ) + fml.substring( wkN + 1 );
                        flg = true;
                    }
                }
                idxStart++;
            }
            
            //((
            idxStart = 0;
            while( true ) {
                idxStart = fml.indexOf( "((" , idxStart );
                if( idxStart == -1 ) break;
                //((
                wk = fml.length() > idxStart + 2 ? fml.substring( idxStart + 2 , idxStart + 3 ) : "";
                if( wk.matches( "^[@0-9]+$" ) ) {
                    wkN = getIdxCloseBracket( idxStart + 2 );
                    if( wkN == -1 ) {
                        fml = "error : " + fml;
                        return;
                    }
                    //((()
                    //((@1)
                    wk = fml.substring( idxStart + 2 , wkN );
                    // e.g. "((3*2)+1)" becomes "(3*2+1)", and with mixed signs "((3+2)-1)" becomes
                    // "(3+2-1)".
                    if( wk.matches( "^[@0-9\\*%]+$" ) ) {
                        fml = fml.substring( 0 , idxStart + 1 ) + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
                        flg = true;
                    }
                    else
                    {
                    	wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                    	if( wk.matches( "^[@0-9\\+\\-\\*%]+$" ) && wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                    		fml = fml.substring( 0 , idxStart + 1 ) + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
                            flg = true;
                    	}
                    }
                }
                idxStart++;
            }
            
            //+(
            idxStart = 0;
            while( true ) {
                idxStart = fml.indexOf( "+(" , idxStart );
                if( idxStart == -1 ) break;
                //+(
                wk = fml.length() > idxStart + 2 ? fml.substring( idxStart + 2 , idxStart + 3 ) : "";
                if( wk.matches( "^[@0-9]+$" ) ) {
                    wkN = getIdxCloseBracket( idxStart + 2 );
                    if( wkN == -1 ) {
                        fml = "error : " + fml;
                        return;
                    }
                	//+(()
                	//+(@1)
                    wk = fml.substring( idxStart + 2 , wkN );
                    if( wk.matches( "^[@0-9\\*%]+$" ) ) {
                    	// The '+' is written back as it was, so "+(3+2)" becomes "+3+2".
                    	fml = fml.substring( 0 , idxStart ) + "+" + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
                        flg = true;
                    }
                    else
                    {
                    	wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                    	if( wk.matches( "^[@0-9\\+\\-\\*%]+$" ) && wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                    		fml = fml.substring( 0 , idxStart ) + "+" + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
	                        flg = true;
                    	}
                    }
                }
                idxStart++;
            }
    
            //-(
            idxStart = 0;
            while( true ) {
                idxStart = fml.indexOf( "-(" , idxStart );
                if( idxStart == -1 ) break;
                //-(
                wk = fml.length() > idxStart + 2 ? fml.substring( idxStart + 2 , idxStart + 3 ) : "";
                if( wk.matches( "^[@0-9]+$" ) ) {
                    wkN = getIdxCloseBracket( idxStart + 2 );
                    if( wkN == -1 ) {
                        fml = "error : " + fml;
                        return;
                    }
                    //-(()
                    //-(@1)
                    wk = fml.substring( idxStart + 2 , wkN );
                    if( wk.matches( "^[@0-9\\*%]+$" ) ) {
                        // A minus before a product just loses the brackets: "-(3*2)" becomes
                        // "-3*2".
                        fml = fml.substring( 0 , idxStart ) + "-" + fml.substring( idxStart + 2 , wkN ) + fml.substring( wkN + 1 );
                        flg = true;
                    }
                    else
                    {
                    	wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                    	if( wk.matches( "^[@0-9\\+\\-\\*%]+$" )  && wkNext.matches( "^[\\+\\-\\)]*$" )) {
                        	// As in the "-(-" rule, the signs inside are swapped, so "-(3+2)-1"
                        	// becomes "-3-2-1".
                        	fml = fml.substring( 0 , idxStart ) + "-" + fml.substring( idxStart + 2 , wkN ).replace( '-' , '!' ).replace( '+' , '-' ).replace( '!' , '+' ) + fml.substring( wkN + 1 );
                            flg = true;
                    	}
                    }
                }
                idxStart++;
            }
            
            //（からはじまるカッコを取り除く
            if( fml.startsWith( "(" )){
                // A pair that encloses the whole formula is stripped, e.g. "(1+2)" becomes "1+2";
                // when the first '(' closes earlier, as in "(1+2)*(3)", this block changes
                // nothing.
                if(( wkN = getIdxCloseBracket( 1 )) == -1){
                    fml = "error : " + fml;
                    return;
                }
                else if( wkN == fml.length() - 1 ){
                    fml = fml.substring( 1 , fml.length() - 1 );
                    flg = true;
                }
            }
            
            // A leading "(-" group is unwrapped like the "((-" rule, e.g. "(-3+2)+1" becomes
            // "-3+2+1".
            if( fml.startsWith( "(-" )){
                wkN = getIdxCloseBracket( 1 );
                if( wkN == -1 ) {
                    fml = "error : " + fml;
                    return;
                }
                wk = fml.substring( 2 , wkN );
                if( wk.matches( "^[@0-9\\*%]+$" )) {
                    fml = fml.substring( 1 , wkN ) + fml.substring( wkN + 1 );
                    flg = true;
                }
                else if( wk.matches( "^[@0-9\\+\\-\\*%]+$" )) {
                    wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                    if( wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                    	fml = fml.substring( 1 , wkN ) + fml.substring( wkN + 1 );
                    	flg = true;
                    }
                }
            }
            
            if( fml.startsWith( "(" )){
                wk = fml.length() > 1 ? fml.substring( 1 , 2 ) : "";
                // A leading group that starts with a digit or '@' is unwrapped the same way, e.g.
                // "(3*2)+1" becomes "3*2+1".
                if( wk.matches( "^[@0-9]+$" ) ){
                    wkN = getIdxCloseBracket( 1 );
                    if( wkN == -1 ) {
                        fml = "error : " + fml;
                        return;
                    }
                    wk = fml.substring( 1 , wkN );
                    if( wk.matches( "^[@0-9\\*%]+$" )) {
                        fml = fml.substring( 1 , wkN ) + fml.substring( wkN + 1 );
                        flg = true;
                    }
                    else if( wk.matches( "^[@0-9\\+\\-\\*%]+$" )) {
                        wkNext = fml.length() > wkN + 1 ? fml.substring( wkN + 1 , wkN + 2 ) : "";
                        if( wkNext.matches( "^[\\+\\-\\)]*$" ) ) {
                        	fml = fml.substring( 1 , wkN ) + fml.substring( wkN + 1 );
                        	flg = true;
                        }
                    }
                }
            }
            
            // Any change restarts the pass from the first rule, so every rule sees the new text
            // before a placeholder is introduced.
            if( flg ) continue;

            //変更しない

            // 最も内側の括弧を@番号に置き換える
            idxOpen = -1;
            wkN = -1;
            // The first ')' closes an innermost group, and the last '(' seen before it is its
            // partner, so the group holds no other brackets.
            for( int i = 0 ; i < fml.length() ; i++ ) {
                if( fml.charAt( i ) == '(' ) {
                    idxOpen = i;
                }
                if( fml.charAt( i ) == ')' ) {
                    wkN = i;
                    break;
                }
            }
            if( wkN != -1 ){
	            // e.g. "(1+2)*(3+4)", where no rule applies, saves "(1+2)" as slot 1 and gives
	            // "@1*(3+4)"; the next pass hides "(3+4)" as @2, the rules treat each placeholder
	            // as one operand, and the expansion restores "(1+2)*(3+4)".
	            save[ ++count ] = fml.substring( idxOpen , wkN + 1 );
	            fml = fml.substring( 0 , idxOpen ) + "@" + count + fml.substring( wkN + 1 );
	            flg = true;
            }
		}
		
		// Slots are expanded from the highest number down, so "@12" is replaced before "@1" can
		// match its prefix, and the lower placeholders inside a higher slot's saved text are still
		// reached afterwards.
		for( int i = save.length - 1 ;  i >= 0 ; i-- ){
			if( save[ i ].length() > 0 ){
				fml = fml.replace( "@" + i , save[ i ] );
			}
		}
		
		// カッコが無くなったので最後に/を戻す
		fml = fml.replace( '%' , '/' );
		
		return;
    }

    /**
     * それぞれの括弧の最後の括弧のインデックスを渡す
     * @param idx　開始位置
     * @return 閉じ括弧のインデックス（見つからない場合は-1）
     */
    private int getIdxCloseBracket( int idx ){
        // The depth starts at 1 because the caller passes the index just after an already open
        // '('; each '(' adds a level and each ')' closes one, and the ')' that brings the depth to
        // 0 is the match. If the text ends first, -1 is returned.
        int retN = 1;
        for( int i = idx ; i < fml.length() ; i++ ){
            if( fml.charAt( i ) == '(' ){
                retN++;
            }
            else if( fml.charAt( i ) == ')' ) {
                retN--;
                if( retN == 0 ){
                    return i;
                }
            }
        }
        return -1;
    }

}
