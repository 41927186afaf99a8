/*
 * Randomly marks characters of a formula, stores the marks in isOut and scores the result in pnt.
 * The constructor draws a random limit on how many characters stay 0 and marks both characters of
 * every "(-" as 1. It then marks random digits or operator characters, with odds set by a coin
 * that favours one kind, until the count of 0 positions is between 3 and that limit. A second pass
 * adds a cost for every position and a further cost for each 0-marked character, depending on
 * whether its digit or operator was seen before.
 */
package com.dalnenor.fw.math.create;

import com.dalnenor.fw.Info;

import java.util.HashMap;

public class OutSetter {

    // 式
    public String fml;

    // 各文字が穴あきか（1:穴あき）
    public String isOut;
    
    // 難しさ
    public int pnt = 0;

    public OutSetter( String str ) {
        fml = str;
        Object o;
        String wkS = "";
        HashMap<String, String> mstO = new HashMap<String, String>();
        HashMap<String, String> opeO = new HashMap<String, String>();
        int numSiFlgCnt = 0;
        int opeSiFlgCnt = 0;
        int numSiConCnt = 0;
        int opeSiConCnt = 0;

        // Only this local copy gets '%' for '/', for the character tests; fml keeps the formula as
        // given, and isOut still lines up with it because the swap keeps the length.
        str = str.replace( '/' , '%' );
        int len = str.length();
        double percentage = 0.4;
        // min and max bound the random limit on 0 positions: 1 plus 40% of the length capped at 5,
        // and 4 plus 40% of the length shrunk below; for length 10, min is 5 and max 8 shrinks to
        // 7.
        int min = 1 + (int)Math.floor(len * percentage);
        int max = (int)Math.floor(len * 0.4F) + 4;

        // For length 20, max 12 becomes 6 + floor(6*0.6) = 9 here, then 7 + floor(2*0.6) = 8
        // below; min 9 is capped to 5, so the limit falls in 5..8.
        if( max > 4 + 2 ) {
            max = (int)Math.floor((max - 4 - 2) * 0.6F) + 4 + 2;
        }
        if( max > 5 + 2 ) {
            max = (int)Math.floor((max - 5 - 2) * 0.6F) + 5 + 2;
        }
        if( min > 5 ) {
            min = 5;
        }
        int limit = Info.rand.nextInt( max - min + 1 ) + min;
        int[] tmpAr = new int[ str.length() ];
        for( int i = 0 ; i < tmpAr.length ; i++ ) {
            tmpAr[ i ] = 0;
        }

        // About 8 in 10 formulas take the branch that mostly marks operators and brackets; the
        // rest mostly mark digits.
        boolean bo = Info.rand.nextInt( 10 ) < 8;

        // (-の場合は1,2出没にする
        int idx = 0;
        // Both characters of each "(-" are set to 1 before the random pass, which never clears a
        // 1, so they stay marked.
        while( true ){
            idx = str.indexOf( "(-" , idx );
            if( idx == -1 ) break;
            tmpAr[ idx ] = 1;
            tmpAr[ idx + 1 ] = 1;
            idx = idx + 2;
        }
      
        for( ;; ) {
            int i = Info.rand.nextInt( str.length() );

            // Only positions still at 0 are redrawn, and a draw either marks them or leaves them,
            // so the count of 0 positions can only fall; characters that are neither digits nor
            // these operators are never marked.
            if( tmpAr[ i ] == 0 ) {
                wkS = str.substring( i , i + 1 );

                if( wkS.matches( "^[0-9]+$" ) ) {
                    if( bo ) {
                        tmpAr[ i ] = Info.rand.nextInt( 100 ) < 10 ? 1 : 0;
                    }
                    else {
                        // For length 30 this mark chance is 80 + 10 = 90% per draw.
                        tmpAr[ i ] = Info.rand.nextInt( 100 ) < 80 + len / 3 ? 1 : 0;
                    }
                }
                else if( wkS.matches( "^[\\+\\-\\*%=()]+$" ) ) {
                    if( bo ) {
                        tmpAr[ i ] = Info.rand.nextInt( 100 ) < 60 + len / 2 ? 1 : 0;
                    }
                    else {
                        tmpAr[ i ] = Info.rand.nextInt( 100 ) < 15 ? 1 : 0;
                    }
                }
            }

            int ftt_cnt = 0;
            for( int k=0 ; k<len ; k++ ) {
            	ftt_cnt += ( tmpAr[ k ] == 0 ? 1 : 0 );
            }
            // Recounted after every draw; the loop ends the first time at least 3 and at most
            // limit positions are 0.
            if( ftt_cnt >= 3 && ftt_cnt <= limit ){
            	break;
            }
        }

        numSiFlgCnt = 0;
        opeSiFlgCnt = 0;
        int preIsNum = 0;
        for( int s = 0 ; s < len ; s++ ) {
            wkS = str.substring( s , s + 1 );

            // ---------------------------
            // 難しさ計算
            // 文字数
            pnt += 0 + s + 5;

            // Before this test every position, marked or not, has added its index plus 5, which
            // alone gives len*(len-1)/2 + 5*len, e.g. 95 for length 10.
            if( tmpAr[ s ] != 0 ) {
                // 穴あきなので計算しない
                preIsNum = 0;
                continue;
            }

            if( wkS.matches( "^[0-9]+$" ) ) {
                // 数字
                o = mstO.get( wkS );

                if( o == null ) {

                    // この種類始めて
                    numSiFlgCnt++;
                    // A newly seen digit adds 16 to a pending sum that is paid into pnt on every
                    // second new digit, so each pair of new digits adds 32 and an odd last one
                    // adds nothing.
                    if( numSiFlgCnt % 2 == 1 ) {
                        numSiConCnt += 16;
                    }
                    else {
                        numSiConCnt += 16;
                        pnt += numSiConCnt;
                        numSiConCnt = 0;
                    }

                    // 続けて
                    preIsNum++;
                    if( preIsNum == 1 ) {

                    }
                    else {
                        // Each new digit that directly follows another new digit, with no operator
                        // or marked position between, adds 20; a repeated digit neither adds to
                        // nor resets this run.
                        pnt += 20;
                    }

                    mstO.put( wkS , wkS );
                }
                else {
                    pnt += 4;
                }
            }
            else if( wkS.matches( "^[\\+\\-=()]+$" ) ) {
                // 基本的な演算子
                o = opeO.get( wkS );
                if( o == null ) {

                    // この種類始めて
                    opeSiFlgCnt++;
                    // All operators share one new-kind counter and pending sum: a new '+', '-',
                    // '=', '(' or ')' puts in 12 and a new '*' or '%' puts in 24, so a new '+'
                    // followed by a new '*' pays 36.
                    if( opeSiFlgCnt % 2 == 1 ) {
                        opeSiConCnt += 12;
                    }
                    else {
                        opeSiConCnt += 12;
                        pnt += opeSiConCnt;
                        opeSiConCnt = 0;
                    }

                    opeO.put( wkS , wkS );
                }
                else {
                    pnt += 3;
                }
                preIsNum = 0;
            }
            else if( wkS.matches( "^[\\*%]+$" ) ) {
                // 基本的な演算子＋もう少し求める演算子
                o = opeO.get( wkS );
                if( o == null ) {

                    // この種類始めて
                    opeSiFlgCnt++;
                    if( opeSiFlgCnt % 2 == 1 ) {
                        opeSiConCnt += 24;
                    }
                    else {
                        opeSiConCnt += 24;
                        pnt += opeSiConCnt;
                        opeSiConCnt = 0;
                    }

                    opeO.put( wkS , wkS );
                }
                else {
                    pnt += 6;
                }
                preIsNum = 0;
            }

            // ---------------------------
        }

        // Extra cost that grows with the number of distinct kinds among 0 positions: 3 distinct
        // digits add 3*2*2 = 12, and 4 operator kinds add 4*3 = 12.
        pnt += numSiFlgCnt * ( numSiFlgCnt - 1 ) * 2;
        pnt += opeSiFlgCnt * ( opeSiFlgCnt - 1 );

        isOut = "";
        // One character for each position of the formula, '1' where the mark is set.
        for( int s = 0 ; s < len ; s++ ) {
            isOut += tmpAr[ s ] == 0 ? "0" : "1";
        }
    }
}
