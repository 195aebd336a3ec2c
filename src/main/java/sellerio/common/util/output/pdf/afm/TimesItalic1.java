/*
 * Holds the Adobe Font Metrics text for Times Italic as a single Java string constant, so glyph
 * widths, bounding boxes, ligatures and kerning can be read without loading a font file. The text
 * is line-oriented: header keys first, then one record per glyph between StartCharMetrics and
 * EndCharMetrics, then KPX kerning pairs after StartKernData. Values are in the AFM unit of one
 * thousandth of the font size, so a reader scales each number by pointSize / 1000. The class keeps
 * no other state, and nothing here parses the text.
 */
package sellerio.common.util.output.pdf.afm;

/**
 * Has no constructor or methods, only the static field below, so it is never instantiated and
 * callers read TimesItalic1.afm directly. Being public and static, the one string is shared by
 * every reader in the process. Each glyph line has the form "C code ; WX width ; N name ; B llx
 * lly urx ury ;". A code of -1 marks a glyph with no slot in AdobeStandardEncoding, so it can only
 * be found by its N name. For example, eacute has WX 444 but no code.
 */
public class TimesItalic1 {
    /**
     * The field is not final, so any code can assign a different string, and every later reader
     * then sees that one. Each kerning line "KPX left right value" adds its value to the left
     * glyph's width when that glyph is followed by the right glyph. For example, "AV" at 12 pt
     * takes A's width 611, plus the A V pair -105, plus V's width 611, giving 1117 units, and 1117
     * * 12 / 1000 = 13.404 pt. The "L i fi" entry on f tells a reader to replace f followed by i
     * with the fi glyph, which is 500 units wide.
     */
    static public String afm = "StartFontMetrics 4.1\n" +
"FontName Times-Italic\n" +
"FullName Times Italic\n" +
"FamilyName Times\n" +
"Weight Medium\n" +
"ItalicAngle -15.5\n" +
"IsFixedPitch false\n" +
"CharacterSet ExtendedRoman\n" +
"FontBBox -169 -217 1010 883 \n" +
"UnderlinePosition -100\n" +
"UnderlineThickness 50\n" +
"Version 002.000\n" +
"EncodingScheme AdobeStandardEncoding\n" +
"CapHeight 653\n" +
"XHeight 441\n" +
"Ascender 683\n" +
"Descender -217\n" +
"StdHW 32\n" +
"StdVW 76\n" +
"StartCharMetrics 315\n" +
"C 32 ; WX 250 ; N space ; B 0 0 0 0 ;\n" +
"C 33 ; WX 333 ; N exclam ; B 39 -11 302 667 ;\n" +
"C 34 ; WX 420 ; N quotedbl ; B 144 421 432 666 ;\n" +
"C 35 ; WX 500 ; N numbersign ; B 2 0 540 676 ;\n" +
"C 36 ; WX 500 ; N dollar ; B 31 -89 497 731 ;\n" +
"C 37 ; WX 833 ; N percent ; B 79 -13 790 676 ;\n" +
"C 38 ; WX 778 ; N ampersand ; B 76 -18 723 666 ;\n" +
"C 39 ; WX 333 ; N quoteright ; B 151 436 290 666 ;\n" +
"C 40 ; WX 333 ; N parenleft ; B 42 -181 315 669 ;\n" +
"C 41 ; WX 333 ; N parenright ; B 16 -180 289 669 ;\n" +
"C 42 ; WX 500 ; N asterisk ; B 128 255 492 666 ;\n" +
"C 43 ; WX 675 ; N plus ; B 86 0 590 506 ;\n" +
"C 44 ; WX 250 ; N comma ; B -4 -129 135 101 ;\n" +
"C 45 ; WX 333 ; N hyphen ; B 49 192 282 255 ;\n" +
"C 46 ; WX 250 ; N period ; B 27 -11 138 100 ;\n" +
"C 47 ; WX 278 ; N slash ; B -65 -18 386 666 ;\n" +
"C 48 ; WX 500 ; N zero ; B 32 -7 497 676 ;\n" +
"C 49 ; WX 500 ; N one ; B 49 0 409 676 ;\n" +
"C 50 ; WX 500 ; N two ; B 12 0 452 676 ;\n" +
"C 51 ; WX 500 ; N three ; B 15 -7 465 676 ;\n" +
"C 52 ; WX 500 ; N four ; B 1 0 479 676 ;\n" +
"C 53 ; WX 500 ; N five ; B 15 -7 491 666 ;\n" +
"C 54 ; WX 500 ; N six ; B 30 -7 521 686 ;\n" +
"C 55 ; WX 500 ; N seven ; B 75 -8 537 666 ;\n" +
"C 56 ; WX 500 ; N eight ; B 30 -7 493 676 ;\n" +
"C 57 ; WX 500 ; N nine ; B 23 -17 492 676 ;\n" +
"C 58 ; WX 333 ; N colon ; B 50 -11 261 441 ;\n" +
"C 59 ; WX 333 ; N semicolon ; B 27 -129 261 441 ;\n" +
"C 60 ; WX 675 ; N less ; B 84 -8 592 514 ;\n" +
"C 61 ; WX 675 ; N equal ; B 86 120 590 386 ;\n" +
"C 62 ; WX 675 ; N greater ; B 84 -8 592 514 ;\n" +
"C 63 ; WX 500 ; N question ; B 132 -12 472 664 ;\n" +
"C 64 ; WX 920 ; N at ; B 118 -18 806 666 ;\n" +
"C 65 ; WX 611 ; N A ; B -51 0 564 668 ;\n" +
"C 66 ; WX 611 ; N B ; B -8 0 588 653 ;\n" +
"C 67 ; WX 667 ; N C ; B 66 -18 689 666 ;\n" +
"C 68 ; WX 722 ; N D ; B -8 0 700 653 ;\n" +
"C 69 ; WX 611 ; N E ; B -1 0 634 653 ;\n" +
"C 70 ; WX 611 ; N F ; B 8 0 645 653 ;\n" +
"C 71 ; WX 722 ; N G ; B 52 -18 722 666 ;\n" +
"C 72 ; WX 722 ; N H ; B -8 0 767 653 ;\n" +
"C 73 ; WX 333 ; N I ; B -8 0 384 653 ;\n" +
"C 74 ; WX 444 ; N J ; B -6 -18 491 653 ;\n" +
"C 75 ; WX 667 ; N K ; B 7 0 722 653 ;\n" +
"C 76 ; WX 556 ; N L ; B -8 0 559 653 ;\n" +
"C 77 ; WX 833 ; N M ; B -18 0 873 653 ;\n" +
"C 78 ; WX 667 ; N N ; B -20 -15 727 653 ;\n" +
"C 79 ; WX 722 ; N O ; B 60 -18 699 666 ;\n" +
"C 80 ; WX 611 ; N P ; B 0 0 605 653 ;\n" +
"C 81 ; WX 722 ; N Q ; B 59 -182 699 666 ;\n" +
"C 82 ; WX 611 ; N R ; B -13 0 588 653 ;\n" +
"C 83 ; WX 500 ; N S ; B 17 -18 508 667 ;\n" +
"C 84 ; WX 556 ; N T ; B 59 0 633 653 ;\n" +
"C 85 ; WX 722 ; N U ; B 102 -18 765 653 ;\n" +
"C 86 ; WX 611 ; N V ; B 76 -18 688 653 ;\n" +
"C 87 ; WX 833 ; N W ; B 71 -18 906 653 ;\n" +
"C 88 ; WX 611 ; N X ; B -29 0 655 653 ;\n" +
"C 89 ; WX 556 ; N Y ; B 78 0 633 653 ;\n" +
"C 90 ; WX 556 ; N Z ; B -6 0 606 653 ;\n" +
"C 91 ; WX 389 ; N bracketleft ; B 21 -153 391 663 ;\n" +
"C 92 ; WX 278 ; N backslash ; B -41 -18 319 666 ;\n" +
"C 93 ; WX 389 ; N bracketright ; B 12 -153 382 663 ;\n" +
"C 94 ; WX 422 ; N asciicircum ; B 0 301 422 666 ;\n" +
"C 95 ; WX 500 ; N underscore ; B 0 -125 500 -75 ;\n" +
"C 96 ; WX 333 ; N quoteleft ; B 171 436 310 666 ;\n" +
"C 97 ; WX 500 ; N a ; B 17 -11 476 441 ;\n" +
"C 98 ; WX 500 ; N b ; B 23 -11 473 683 ;\n" +
"C 99 ; WX 444 ; N c ; B 30 -11 425 441 ;\n" +
"C 100 ; WX 500 ; N d ; B 15 -13 527 683 ;\n" +
"C 101 ; WX 444 ; N e ; B 31 -11 412 441 ;\n" +
"C 102 ; WX 278 ; N f ; B -147 -207 424 678 ; L i fi ; L l fl ;\n" +
"C 103 ; WX 500 ; N g ; B 8 -206 472 441 ;\n" +
"C 104 ; WX 500 ; N h ; B 19 -9 478 683 ;\n" +
"C 105 ; WX 278 ; N i ; B 49 -11 264 654 ;\n" +
"C 106 ; WX 278 ; N j ; B -124 -207 276 654 ;\n" +
"C 107 ; WX 444 ; N k ; B 14 -11 461 683 ;\n" +
"C 108 ; WX 278 ; N l ; B 41 -11 279 683 ;\n" +
"C 109 ; WX 722 ; N m ; B 12 -9 704 441 ;\n" +
"C 110 ; WX 500 ; N n ; B 14 -9 474 441 ;\n" +
"C 111 ; WX 500 ; N o ; B 27 -11 468 441 ;\n" +
"C 112 ; WX 500 ; N p ; B -75 -205 469 441 ;\n" +
"C 113 ; WX 500 ; N q ; B 25 -209 483 441 ;\n" +
"C 114 ; WX 389 ; N r ; B 45 0 412 441 ;\n" +
"C 115 ; WX 389 ; N s ; B 16 -13 366 442 ;\n" +
"C 116 ; WX 278 ; N t ; B 37 -11 296 546 ;\n" +
"C 117 ; WX 500 ; N u ; B 42 -11 475 441 ;\n" +
"C 118 ; WX 444 ; N v ; B 21 -18 426 441 ;\n" +
"C 119 ; WX 667 ; N w ; B 16 -18 648 441 ;\n" +
"C 120 ; WX 444 ; N x ; B -27 -11 447 441 ;\n" +
"C 121 ; WX 444 ; N y ; B -24 -206 426 441 ;\n" +
"C 122 ; WX 389 ; N z ; B -2 -81 380 428 ;\n" +
"C 123 ; WX 400 ; N braceleft ; B 51 -177 407 687 ;\n" +
"C 124 ; WX 275 ; N bar ; B 105 -217 171 783 ;\n" +
"C 125 ; WX 400 ; N braceright ; B -7 -177 349 687 ;\n" +
"C 126 ; WX 541 ; N asciitilde ; B 40 183 502 323 ;\n" +
"C 161 ; WX 389 ; N exclamdown ; B 59 -205 322 473 ;\n" +
"C 162 ; WX 500 ; N cent ; B 77 -143 472 560 ;\n" +
"C 163 ; WX 500 ; N sterling ; B 10 -6 517 670 ;\n" +
"C 164 ; WX 167 ; N fraction ; B -169 -10 337 676 ;\n" +
"C 165 ; WX 500 ; N yen ; B 27 0 603 653 ;\n" +
"C 166 ; WX 500 ; N florin ; B 25 -182 507 682 ;\n" +
"C 167 ; WX 500 ; N section ; B 53 -162 461 666 ;\n" +
"C 168 ; WX 500 ; N currency ; B -22 53 522 597 ;\n" +
"C 169 ; WX 214 ; N quotesingle ; B 132 421 241 666 ;\n" +
"C 170 ; WX 556 ; N quotedblleft ; B 166 436 514 666 ;\n" +
"C 171 ; WX 500 ; N guillemotleft ; B 53 37 445 403 ;\n" +
"C 172 ; WX 333 ; N guilsinglleft ; B 51 37 281 403 ;\n" +
"C 173 ; WX 333 ; N guilsinglright ; B 52 37 282 403 ;\n" +
"C 174 ; WX 500 ; N fi ; B -141 -207 481 681 ;\n" +
"C 175 ; WX 500 ; N fl ; B -141 -204 518 682 ;\n" +
"C 177 ; WX 500 ; N endash ; B -6 197 505 243 ;\n" +
"C 178 ; WX 500 ; N dagger ; B 101 -159 488 666 ;\n" +
"C 179 ; WX 500 ; N daggerdbl ; B 22 -143 491 666 ;\n" +
"C 180 ; WX 250 ; N periodcentered ; B 70 199 181 310 ;\n" +
"C 182 ; WX 523 ; N paragraph ; B 55 -123 616 653 ;\n" +
"C 183 ; WX 350 ; N bullet ; B 40 191 310 461 ;\n" +
"C 184 ; WX 333 ; N quotesinglbase ; B 44 -129 183 101 ;\n" +
"C 185 ; WX 556 ; N quotedblbase ; B 57 -129 405 101 ;\n" +
"C 186 ; WX 556 ; N quotedblright ; B 151 436 499 666 ;\n" +
"C 187 ; WX 500 ; N guillemotright ; B 55 37 447 403 ;\n" +
"C 188 ; WX 889 ; N ellipsis ; B 57 -11 762 100 ;\n" +
"C 189 ; WX 1000 ; N perthousand ; B 25 -19 1010 706 ;\n" +
"C 191 ; WX 500 ; N questiondown ; B 28 -205 368 471 ;\n" +
"C 193 ; WX 333 ; N grave ; B 121 492 311 664 ;\n" +
"C 194 ; WX 333 ; N acute ; B 180 494 403 664 ;\n" +
"C 195 ; WX 333 ; N circumflex ; B 91 492 385 661 ;\n" +
"C 196 ; WX 333 ; N tilde ; B 100 517 427 624 ;\n" +
"C 197 ; WX 333 ; N macron ; B 99 532 411 583 ;\n" +
"C 198 ; WX 333 ; N breve ; B 117 492 418 650 ;\n" +
"C 199 ; WX 333 ; N dotaccent ; B 207 548 305 646 ;\n" +
"C 200 ; WX 333 ; N dieresis ; B 107 548 405 646 ;\n" +
"C 202 ; WX 333 ; N ring ; B 155 492 355 691 ;\n" +
"C 203 ; WX 333 ; N cedilla ; B -30 -217 182 0 ;\n" +
"C 205 ; WX 333 ; N hungarumlaut ; B 93 494 486 664 ;\n" +
"C 206 ; WX 333 ; N ogonek ; B 20 -169 203 40 ;\n" +
"C 207 ; WX 333 ; N caron ; B 121 492 426 661 ;\n" +
"C 208 ; WX 889 ; N emdash ; B -6 197 894 243 ;\n" +
"C 225 ; WX 889 ; N AE ; B -27 0 911 653 ;\n" +
"C 227 ; WX 276 ; N ordfeminine ; B 42 406 352 676 ;\n" +
"C 232 ; WX 556 ; N Lslash ; B -8 0 559 653 ;\n" +
"C 233 ; WX 722 ; N Oslash ; B 60 -105 699 722 ;\n" +
"C 234 ; WX 944 ; N OE ; B 49 -8 964 666 ;\n" +
"C 235 ; WX 310 ; N ordmasculine ; B 67 406 362 676 ;\n" +
"C 241 ; WX 667 ; N ae ; B 23 -11 640 441 ;\n" +
"C 245 ; WX 278 ; N dotlessi ; B 49 -11 235 441 ;\n" +
"C 248 ; WX 278 ; N lslash ; B 41 -11 312 683 ;\n" +
"C 249 ; WX 500 ; N oslash ; B 28 -135 469 554 ;\n" +
"C 250 ; WX 667 ; N oe ; B 20 -12 646 441 ;\n" +
"C 251 ; WX 500 ; N germandbls ; B -168 -207 493 679 ;\n" +
"C -1 ; WX 333 ; N Idieresis ; B -8 0 435 818 ;\n" +
"C -1 ; WX 444 ; N eacute ; B 31 -11 459 664 ;\n" +
"C -1 ; WX 500 ; N abreve ; B 17 -11 502 650 ;\n" +
"C -1 ; WX 500 ; N uhungarumlaut ; B 42 -11 580 664 ;\n" +
"C -1 ; WX 444 ; N ecaron ; B 31 -11 482 661 ;\n" +
"C -1 ; WX 556 ; N Ydieresis ; B 78 0 633 818 ;\n" +
"C -1 ; WX 675 ; N divide ; B 86 -11 590 517 ;\n" +
"C -1 ; WX 556 ; N Yacute ; B 78 0 633 876 ;\n" +
"C -1 ; WX 611 ; N Acircumflex ; B -51 0 564 873 ;\n" +
"C -1 ; WX 500 ; N aacute ; B 17 -11 487 664 ;\n" +
"C -1 ; WX 722 ; N Ucircumflex ; B 102 -18 765 873 ;\n" +
"C -1 ; WX 444 ; N yacute ; B -24 -206 459 664 ;\n" +
"C -1 ; WX 389 ; N scommaaccent ; B 16 -217 366 442 ;\n" +
"C -1 ; WX 444 ; N ecircumflex ; B 31 -11 441 661 ;\n" +
"C -1 ; WX 722 ; N Uring ; B 102 -18 765 883 ;\n" +
"C -1 ; WX 722 ; N Udieresis ; B 102 -18 765 818 ;\n" +
"C -1 ; WX 500 ; N aogonek ; B 17 -169 476 441 ;\n" +
"C -1 ; WX 722 ; N Uacute ; B 102 -18 765 876 ;\n" +
"C -1 ; WX 500 ; N uogonek ; B 42 -169 477 441 ;\n" +
"C -1 ; WX 611 ; N Edieresis ; B -1 0 634 818 ;\n" +
"C -1 ; WX 722 ; N Dcroat ; B -8 0 700 653 ;\n" +
"C -1 ; WX 250 ; N commaaccent ; B 8 -217 133 -50 ;\n" +
"C -1 ; WX 760 ; N copyright ; B 41 -18 719 666 ;\n" +
"C -1 ; WX 611 ; N Emacron ; B -1 0 634 795 ;\n" +
"C -1 ; WX 444 ; N ccaron ; B 30 -11 482 661 ;\n" +
"C -1 ; WX 500 ; N aring ; B 17 -11 476 691 ;\n" +
"C -1 ; WX 667 ; N Ncommaaccent ; B -20 -187 727 653 ;\n" +
"C -1 ; WX 278 ; N lacute ; B 41 -11 395 876 ;\n" +
"C -1 ; WX 500 ; N agrave ; B 17 -11 476 664 ;\n" +
"C -1 ; WX 556 ; N Tcommaaccent ; B 59 -217 633 653 ;\n" +
"C -1 ; WX 667 ; N Cacute ; B 66 -18 690 876 ;\n" +
"C -1 ; WX 500 ; N atilde ; B 17 -11 511 624 ;\n" +
"C -1 ; WX 611 ; N Edotaccent ; B -1 0 634 818 ;\n" +
"C -1 ; WX 389 ; N scaron ; B 16 -13 454 661 ;\n" +
"C -1 ; WX 389 ; N scedilla ; B 16 -217 366 442 ;\n" +
"C -1 ; WX 278 ; N iacute ; B 49 -11 355 664 ;\n" +
"C -1 ; WX 471 ; N lozenge ; B 13 0 459 724 ;\n" +
"C -1 ; WX 611 ; N Rcaron ; B -13 0 588 873 ;\n" +
"C -1 ; WX 722 ; N Gcommaaccent ; B 52 -217 722 666 ;\n" +
"C -1 ; WX 500 ; N ucircumflex ; B 42 -11 475 661 ;\n" +
"C -1 ; WX 500 ; N acircumflex ; B 17 -11 476 661 ;\n" +
"C -1 ; WX 611 ; N Amacron ; B -51 0 564 795 ;\n" +
"C -1 ; WX 389 ; N rcaron ; B 45 0 434 661 ;\n" +
"C -1 ; WX 444 ; N ccedilla ; B 30 -217 425 441 ;\n" +
"C -1 ; WX 556 ; N Zdotaccent ; B -6 0 606 818 ;\n" +
"C -1 ; WX 611 ; N Thorn ; B 0 0 569 653 ;\n" +
"C -1 ; WX 722 ; N Omacron ; B 60 -18 699 795 ;\n" +
"C -1 ; WX 611 ; N Racute ; B -13 0 588 876 ;\n" +
"C -1 ; WX 500 ; N Sacute ; B 17 -18 508 876 ;\n" +
"C -1 ; WX 544 ; N dcaron ; B 15 -13 658 683 ;\n" +
"C -1 ; WX 722 ; N Umacron ; B 102 -18 765 795 ;\n" +
"C -1 ; WX 500 ; N uring ; B 42 -11 475 691 ;\n" +
"C -1 ; WX 300 ; N threesuperior ; B 43 268 339 676 ;\n" +
"C -1 ; WX 722 ; N Ograve ; B 60 -18 699 876 ;\n" +
"C -1 ; WX 611 ; N Agrave ; B -51 0 564 876 ;\n" +
"C -1 ; WX 611 ; N Abreve ; B -51 0 564 862 ;\n" +
"C -1 ; WX 675 ; N multiply ; B 93 8 582 497 ;\n" +
"C -1 ; WX 500 ; N uacute ; B 42 -11 477 664 ;\n" +
"C -1 ; WX 556 ; N Tcaron ; B 59 0 633 873 ;\n" +
"C -1 ; WX 476 ; N partialdiff ; B 17 -38 459 710 ;\n" +
"C -1 ; WX 444 ; N ydieresis ; B -24 -206 441 606 ;\n" +
"C -1 ; WX 667 ; N Nacute ; B -20 -15 727 876 ;\n" +
"C -1 ; WX 278 ; N icircumflex ; B 33 -11 327 661 ;\n" +
"C -1 ; WX 611 ; N Ecircumflex ; B -1 0 634 873 ;\n" +
"C -1 ; WX 500 ; N adieresis ; B 17 -11 489 606 ;\n" +
"C -1 ; WX 444 ; N edieresis ; B 31 -11 451 606 ;\n" +
"C -1 ; WX 444 ; N cacute ; B 30 -11 459 664 ;\n" +
"C -1 ; WX 500 ; N nacute ; B 14 -9 477 664 ;\n" +
"C -1 ; WX 500 ; N umacron ; B 42 -11 485 583 ;\n" +
"C -1 ; WX 667 ; N Ncaron ; B -20 -15 727 873 ;\n" +
"C -1 ; WX 333 ; N Iacute ; B -8 0 433 876 ;\n" +
"C -1 ; WX 675 ; N plusminus ; B 86 0 590 506 ;\n" +
"C -1 ; WX 275 ; N brokenbar ; B 105 -142 171 708 ;\n" +
"C -1 ; WX 760 ; N registered ; B 41 -18 719 666 ;\n" +
"C -1 ; WX 722 ; N Gbreve ; B 52 -18 722 862 ;\n" +
"C -1 ; WX 333 ; N Idotaccent ; B -8 0 384 818 ;\n" +
"C -1 ; WX 600 ; N summation ; B 15 -10 585 706 ;\n" +
"C -1 ; WX 611 ; N Egrave ; B -1 0 634 876 ;\n" +
"C -1 ; WX 389 ; N racute ; B 45 0 431 664 ;\n" +
"C -1 ; WX 500 ; N omacron ; B 27 -11 495 583 ;\n" +
"C -1 ; WX 556 ; N Zacute ; B -6 0 606 876 ;\n" +
"C -1 ; WX 556 ; N Zcaron ; B -6 0 606 873 ;\n" +
"C -1 ; WX 549 ; N greaterequal ; B 26 0 523 658 ;\n" +
"C -1 ; WX 722 ; N Eth ; B -8 0 700 653 ;\n" +
"C -1 ; WX 667 ; N Ccedilla ; B 66 -217 689 666 ;\n" +
"C -1 ; WX 278 ; N lcommaaccent ; B 22 -217 279 683 ;\n" +
"C -1 ; WX 300 ; N tcaron ; B 37 -11 407 681 ;\n" +
"C -1 ; WX 444 ; N eogonek ; B 31 -169 412 441 ;\n" +
"C -1 ; WX 722 ; N Uogonek ; B 102 -184 765 653 ;\n" +
"C -1 ; WX 611 ; N Aacute ; B -51 0 564 876 ;\n" +
"C -1 ; WX 611 ; N Adieresis ; B -51 0 564 818 ;\n" +
"C -1 ; WX 444 ; N egrave ; B 31 -11 412 664 ;\n" +
"C -1 ; WX 389 ; N zacute ; B -2 -81 431 664 ;\n" +
"C -1 ; WX 278 ; N iogonek ; B 49 -169 264 654 ;\n" +
"C -1 ; WX 722 ; N Oacute ; B 60 -18 699 876 ;\n" +
"C -1 ; WX 500 ; N oacute ; B 27 -11 487 664 ;\n" +
"C -1 ; WX 500 ; N amacron ; B 17 -11 495 583 ;\n" +
"C -1 ; WX 389 ; N sacute ; B 16 -13 431 664 ;\n" +
"C -1 ; WX 278 ; N idieresis ; B 49 -11 352 606 ;\n" +
"C -1 ; WX 722 ; N Ocircumflex ; B 60 -18 699 873 ;\n" +
"C -1 ; WX 722 ; N Ugrave ; B 102 -18 765 876 ;\n" +
"C -1 ; WX 612 ; N Delta ; B 6 0 608 688 ;\n" +
"C -1 ; WX 500 ; N thorn ; B -75 -205 469 683 ;\n" +
"C -1 ; WX 300 ; N twosuperior ; B 33 271 324 676 ;\n" +
"C -1 ; WX 722 ; N Odieresis ; B 60 -18 699 818 ;\n" +
"C -1 ; WX 500 ; N mu ; B -30 -209 497 428 ;\n" +
"C -1 ; WX 278 ; N igrave ; B 49 -11 284 664 ;\n" +
"C -1 ; WX 500 ; N ohungarumlaut ; B 27 -11 590 664 ;\n" +
"C -1 ; WX 611 ; N Eogonek ; B -1 -169 634 653 ;\n" +
"C -1 ; WX 500 ; N dcroat ; B 15 -13 572 683 ;\n" +
"C -1 ; WX 750 ; N threequarters ; B 23 -10 736 676 ;\n" +
"C -1 ; WX 500 ; N Scedilla ; B 17 -217 508 667 ;\n" +
"C -1 ; WX 300 ; N lcaron ; B 41 -11 407 683 ;\n" +
"C -1 ; WX 667 ; N Kcommaaccent ; B 7 -217 722 653 ;\n" +
"C -1 ; WX 556 ; N Lacute ; B -8 0 559 876 ;\n" +
"C -1 ; WX 980 ; N trademark ; B 30 247 957 653 ;\n" +
"C -1 ; WX 444 ; N edotaccent ; B 31 -11 412 606 ;\n" +
"C -1 ; WX 333 ; N Igrave ; B -8 0 384 876 ;\n" +
"C -1 ; WX 333 ; N Imacron ; B -8 0 441 795 ;\n" +
"C -1 ; WX 611 ; N Lcaron ; B -8 0 586 653 ;\n" +
"C -1 ; WX 750 ; N onehalf ; B 34 -10 749 676 ;\n" +
"C -1 ; WX 549 ; N lessequal ; B 26 0 523 658 ;\n" +
"C -1 ; WX 500 ; N ocircumflex ; B 27 -11 468 661 ;\n" +
"C -1 ; WX 500 ; N ntilde ; B 14 -9 476 624 ;\n" +
"C -1 ; WX 722 ; N Uhungarumlaut ; B 102 -18 765 876 ;\n" +
"C -1 ; WX 611 ; N Eacute ; B -1 0 634 876 ;\n" +
"C -1 ; WX 444 ; N emacron ; B 31 -11 457 583 ;\n" +
"C -1 ; WX 500 ; N gbreve ; B 8 -206 487 650 ;\n" +
"C -1 ; WX 750 ; N onequarter ; B 33 -10 736 676 ;\n" +
"C -1 ; WX 500 ; N Scaron ; B 17 -18 520 873 ;\n" +
"C -1 ; WX 500 ; N Scommaaccent ; B 17 -217 508 667 ;\n" +
"C -1 ; WX 722 ; N Ohungarumlaut ; B 60 -18 699 876 ;\n" +
"C -1 ; WX 400 ; N degree ; B 101 390 387 676 ;\n" +
"C -1 ; WX 500 ; N ograve ; B 27 -11 468 664 ;\n" +
"C -1 ; WX 667 ; N Ccaron ; B 66 -18 689 873 ;\n" +
"C -1 ; WX 500 ; N ugrave ; B 42 -11 475 664 ;\n" +
"C -1 ; WX 453 ; N radical ; B 2 -60 452 768 ;\n" +
"C -1 ; WX 722 ; N Dcaron ; B -8 0 700 873 ;\n" +
"C -1 ; WX 389 ; N rcommaaccent ; B -3 -217 412 441 ;\n" +
"C -1 ; WX 667 ; N Ntilde ; B -20 -15 727 836 ;\n" +
"C -1 ; WX 500 ; N otilde ; B 27 -11 496 624 ;\n" +
"C -1 ; WX 611 ; N Rcommaaccent ; B -13 -187 588 653 ;\n" +
"C -1 ; WX 556 ; N Lcommaaccent ; B -8 -217 559 653 ;\n" +
"C -1 ; WX 611 ; N Atilde ; B -51 0 566 836 ;\n" +
"C -1 ; WX 611 ; N Aogonek ; B -51 -169 566 668 ;\n" +
"C -1 ; WX 611 ; N Aring ; B -51 0 564 883 ;\n" +
"C -1 ; WX 722 ; N Otilde ; B 60 -18 699 836 ;\n" +
"C -1 ; WX 389 ; N zdotaccent ; B -2 -81 380 606 ;\n" +
"C -1 ; WX 611 ; N Ecaron ; B -1 0 634 873 ;\n" +
"C -1 ; WX 333 ; N Iogonek ; B -8 -169 384 653 ;\n" +
"C -1 ; WX 444 ; N kcommaaccent ; B 14 -187 461 683 ;\n" +
"C -1 ; WX 675 ; N minus ; B 86 220 590 286 ;\n" +
"C -1 ; WX 333 ; N Icircumflex ; B -8 0 425 873 ;\n" +
"C -1 ; WX 500 ; N ncaron ; B 14 -9 510 661 ;\n" +
"C -1 ; WX 278 ; N tcommaaccent ; B 2 -217 296 546 ;\n" +
"C -1 ; WX 675 ; N logicalnot ; B 86 108 590 386 ;\n" +
"C -1 ; WX 500 ; N odieresis ; B 27 -11 489 606 ;\n" +
"C -1 ; WX 500 ; N udieresis ; B 42 -11 479 606 ;\n" +
"C -1 ; WX 549 ; N notequal ; B 12 -29 537 541 ;\n" +
"C -1 ; WX 500 ; N gcommaaccent ; B 8 -206 472 706 ;\n" +
"C -1 ; WX 500 ; N eth ; B 27 -11 482 683 ;\n" +
"C -1 ; WX 389 ; N zcaron ; B -2 -81 434 661 ;\n" +
"C -1 ; WX 500 ; N ncommaaccent ; B 14 -187 474 441 ;\n" +
"C -1 ; WX 300 ; N onesuperior ; B 43 271 284 676 ;\n" +
"C -1 ; WX 278 ; N imacron ; B 46 -11 311 583 ;\n" +
"C -1 ; WX 500 ; N Euro ; B 0 0 0 0 ;\n" +
"EndCharMetrics\n" +
"StartKernData\n" +
"StartKernPairs 2321\n" +
"KPX A C -30\n" +
"KPX A Cacute -30\n" +
"KPX A Ccaron -30\n" +
"KPX A Ccedilla -30\n" +
"KPX A G -35\n" +
"KPX A Gbreve -35\n" +
"KPX A Gcommaaccent -35\n" +
"KPX A O -40\n" +
"KPX A Oacute -40\n" +
"KPX A Ocircumflex -40\n" +
"KPX A Odieresis -40\n" +
"KPX A Ograve -40\n" +
"KPX A Ohungarumlaut -40\n" +
"KPX A Omacron -40\n" +
"KPX A Oslash -40\n" +
"KPX A Otilde -40\n" +
"KPX A Q -40\n" +
"KPX A T -37\n" +
"KPX A Tcaron -37\n" +
"KPX A Tcommaaccent -37\n" +
"KPX A U -50\n" +
"KPX A Uacute -50\n" +
"KPX A Ucircumflex -50\n" +
"KPX A Udieresis -50\n" +
"KPX A Ugrave -50\n" +
"KPX A Uhungarumlaut -50\n" +
"KPX A Umacron -50\n" +
"KPX A Uogonek -50\n" +
"KPX A Uring -50\n" +
"KPX A V -105\n" +
"KPX A W -95\n" +
"KPX A Y -55\n" +
"KPX A Yacute -55\n" +
"KPX A Ydieresis -55\n" +
"KPX A quoteright -37\n" +
"KPX A u -20\n" +
"KPX A uacute -20\n" +
"KPX A ucircumflex -20\n" +
"KPX A udieresis -20\n" +
"KPX A ugrave -20\n" +
"KPX A uhungarumlaut -20\n" +
"KPX A umacron -20\n" +
"KPX A uogonek -20\n" +
"KPX A uring -20\n" +
"KPX A v -55\n" +
"KPX A w -55\n" +
"KPX A y -55\n" +
"KPX A yacute -55\n" +
"KPX A ydieresis -55\n" +
"KPX Aacute C -30\n" +
"KPX Aacute Cacute -30\n" +
"KPX Aacute Ccaron -30\n" +
"KPX Aacute Ccedilla -30\n" +
"KPX Aacute G -35\n" +
"KPX Aacute Gbreve -35\n" +
"KPX Aacute Gcommaaccent -35\n" +
"KPX Aacute O -40\n" +
"KPX Aacute Oacute -40\n" +
"KPX Aacute Ocircumflex -40\n" +
"KPX Aacute Odieresis -40\n" +
"KPX Aacute Ograve -40\n" +
"KPX Aacute Ohungarumlaut -40\n" +
"KPX Aacute Omacron -40\n" +
"KPX Aacute Oslash -40\n" +
"KPX Aacute Otilde -40\n" +
"KPX Aacute Q -40\n" +
"KPX Aacute T -37\n" +
"KPX Aacute Tcaron -37\n" +
"KPX Aacute Tcommaaccent -37\n" +
"KPX Aacute U -50\n" +
"KPX Aacute Uacute -50\n" +
"KPX Aacute Ucircumflex -50\n" +
"KPX Aacute Udieresis -50\n" +
"KPX Aacute Ugrave -50\n" +
"KPX Aacute Uhungarumlaut -50\n" +
"KPX Aacute Umacron -50\n" +
"KPX Aacute Uogonek -50\n" +
"KPX Aacute Uring -50\n" +
"KPX Aacute V -105\n" +
"KPX Aacute W -95\n" +
"KPX Aacute Y -55\n" +
"KPX Aacute Yacute -55\n" +
"KPX Aacute Ydieresis -55\n" +
"KPX Aacute quoteright -37\n" +
"KPX Aacute u -20\n" +
"KPX Aacute uacute -20\n" +
"KPX Aacute ucircumflex -20\n" +
"KPX Aacute udieresis -20\n" +
"KPX Aacute ugrave -20\n" +
"KPX Aacute uhungarumlaut -20\n" +
"KPX Aacute umacron -20\n" +
"KPX Aacute uogonek -20\n" +
"KPX Aacute uring -20\n" +
"KPX Aacute v -55\n" +
"KPX Aacute w -55\n" +
"KPX Aacute y -55\n" +
"KPX Aacute yacute -55\n" +
"KPX Aacute ydieresis -55\n" +
"KPX Abreve C -30\n" +
"KPX Abreve Cacute -30\n" +
"KPX Abreve Ccaron -30\n" +
"KPX Abreve Ccedilla -30\n" +
"KPX Abreve G -35\n" +
"KPX Abreve Gbreve -35\n" +
"KPX Abreve Gcommaaccent -35\n" +
"KPX Abreve O -40\n" +
"KPX Abreve Oacute -40\n" +
"KPX Abreve Ocircumflex -40\n" +
"KPX Abreve Odieresis -40\n" +
"KPX Abreve Ograve -40\n" +
"KPX Abreve Ohungarumlaut -40\n" +
"KPX Abreve Omacron -40\n" +
"KPX Abreve Oslash -40\n" +
"KPX Abreve Otilde -40\n" +
"KPX Abreve Q -40\n" +
"KPX Abreve T -37\n" +
"KPX Abreve Tcaron -37\n" +
"KPX Abreve Tcommaaccent -37\n" +
"KPX Abreve U -50\n" +
"KPX Abreve Uacute -50\n" +
"KPX Abreve Ucircumflex -50\n" +
"KPX Abreve Udieresis -50\n" +
"KPX Abreve Ugrave -50\n" +
"KPX Abreve Uhungarumlaut -50\n" +
"KPX Abreve Umacron -50\n" +
"KPX Abreve Uogonek -50\n" +
"KPX Abreve Uring -50\n" +
"KPX Abreve V -105\n" +
"KPX Abreve W -95\n" +
"KPX Abreve Y -55\n" +
"KPX Abreve Yacute -55\n" +
"KPX Abreve Ydieresis -55\n" +
"KPX Abreve quoteright -37\n" +
"KPX Abreve u -20\n" +
"KPX Abreve uacute -20\n" +
"KPX Abreve ucircumflex -20\n" +
"KPX Abreve udieresis -20\n" +
"KPX Abreve ugrave -20\n" +
"KPX Abreve uhungarumlaut -20\n" +
"KPX Abreve umacron -20\n" +
"KPX Abreve uogonek -20\n" +
"KPX Abreve uring -20\n" +
"KPX Abreve v -55\n" +
"KPX Abreve w -55\n" +
"KPX Abreve y -55\n" +
"KPX Abreve yacute -55\n" +
"KPX Abreve ydieresis -55\n" +
"KPX Acircumflex C -30\n" +
"KPX Acircumflex Cacute -30\n" +
"KPX Acircumflex Ccaron -30\n" +
"KPX Acircumflex Ccedilla -30\n" +
"KPX Acircumflex G -35\n" +
"KPX Acircumflex Gbreve -35\n" +
"KPX Acircumflex Gcommaaccent -35\n" +
"KPX Acircumflex O -40\n" +
"KPX Acircumflex Oacute -40\n" +
"KPX Acircumflex Ocircumflex -40\n" +
"KPX Acircumflex Odieresis -40\n" +
"KPX Acircumflex Ograve -40\n" +
"KPX Acircumflex Ohungarumlaut -40\n" +
"KPX Acircumflex Omacron -40\n" +
"KPX Acircumflex Oslash -40\n" +
"KPX Acircumflex Otilde -40\n" +
"KPX Acircumflex Q -40\n" +
"KPX Acircumflex T -37\n" +
"KPX Acircumflex Tcaron -37\n" +
"KPX Acircumflex Tcommaaccent -37\n" +
"KPX Acircumflex U -50\n" +
"KPX Acircumflex Uacute -50\n" +
"KPX Acircumflex Ucircumflex -50\n" +
"KPX Acircumflex Udieresis -50\n" +
"KPX Acircumflex Ugrave -50\n" +
"KPX Acircumflex Uhungarumlaut -50\n" +
"KPX Acircumflex Umacron -50\n" +
"KPX Acircumflex Uogonek -50\n" +
"KPX Acircumflex Uring -50\n" +
"KPX Acircumflex V -105\n" +
"KPX Acircumflex W -95\n" +
"KPX Acircumflex Y -55\n" +
"KPX Acircumflex Yacute -55\n" +
"KPX Acircumflex Ydieresis -55\n" +
"KPX Acircumflex quoteright -37\n" +
"KPX Acircumflex u -20\n" +
"KPX Acircumflex uacute -20\n" +
"KPX Acircumflex ucircumflex -20\n" +
"KPX Acircumflex udieresis -20\n" +
"KPX Acircumflex ugrave -20\n" +
"KPX Acircumflex uhungarumlaut -20\n" +
"KPX Acircumflex umacron -20\n" +
"KPX Acircumflex uogonek -20\n" +
"KPX Acircumflex uring -20\n" +
"KPX Acircumflex v -55\n" +
"KPX Acircumflex w -55\n" +
"KPX Acircumflex y -55\n" +
"KPX Acircumflex yacute -55\n" +
"KPX Acircumflex ydieresis -55\n" +
"KPX Adieresis C -30\n" +
"KPX Adieresis Cacute -30\n" +
"KPX Adieresis Ccaron -30\n" +
"KPX Adieresis Ccedilla -30\n" +
"KPX Adieresis G -35\n" +
"KPX Adieresis Gbreve -35\n" +
"KPX Adieresis Gcommaaccent -35\n" +
"KPX Adieresis O -40\n" +
"KPX Adieresis Oacute -40\n" +
"KPX Adieresis Ocircumflex -40\n" +
"KPX Adieresis Odieresis -40\n" +
"KPX Adieresis Ograve -40\n" +
"KPX Adieresis Ohungarumlaut -40\n" +
"KPX Adieresis Omacron -40\n" +
"KPX Adieresis Oslash -40\n" +
"KPX Adieresis Otilde -40\n" +
"KPX Adieresis Q -40\n" +
"KPX Adieresis T -37\n" +
"KPX Adieresis Tcaron -37\n" +
"KPX Adieresis Tcommaaccent -37\n" +
"KPX Adieresis U -50\n" +
"KPX Adieresis Uacute -50\n" +
"KPX Adieresis Ucircumflex -50\n" +
"KPX Adieresis Udieresis -50\n" +
"KPX Adieresis Ugrave -50\n" +
"KPX Adieresis Uhungarumlaut -50\n" +
"KPX Adieresis Umacron -50\n" +
"KPX Adieresis Uogonek -50\n" +
"KPX Adieresis Uring -50\n" +
"KPX Adieresis V -105\n" +
"KPX Adieresis W -95\n" +
"KPX Adieresis Y -55\n" +
"KPX Adieresis Yacute -55\n" +
"KPX Adieresis Ydieresis -55\n" +
"KPX Adieresis quoteright -37\n" +
"KPX Adieresis u -20\n" +
"KPX Adieresis uacute -20\n" +
"KPX Adieresis ucircumflex -20\n" +
"KPX Adieresis udieresis -20\n" +
"KPX Adieresis ugrave -20\n" +
"KPX Adieresis uhungarumlaut -20\n" +
"KPX Adieresis umacron -20\n" +
"KPX Adieresis uogonek -20\n" +
"KPX Adieresis uring -20\n" +
"KPX Adieresis v -55\n" +
"KPX Adieresis w -55\n" +
"KPX Adieresis y -55\n" +
"KPX Adieresis yacute -55\n" +
"KPX Adieresis ydieresis -55\n" +
"KPX Agrave C -30\n" +
"KPX Agrave Cacute -30\n" +
"KPX Agrave Ccaron -30\n" +
"KPX Agrave Ccedilla -30\n" +
"KPX Agrave G -35\n" +
"KPX Agrave Gbreve -35\n" +
"KPX Agrave Gcommaaccent -35\n" +
"KPX Agrave O -40\n" +
"KPX Agrave Oacute -40\n" +
"KPX Agrave Ocircumflex -40\n" +
"KPX Agrave Odieresis -40\n" +
"KPX Agrave Ograve -40\n" +
"KPX Agrave Ohungarumlaut -40\n" +
"KPX Agrave Omacron -40\n" +
"KPX Agrave Oslash -40\n" +
"KPX Agrave Otilde -40\n" +
"KPX Agrave Q -40\n" +
"KPX Agrave T -37\n" +
"KPX Agrave Tcaron -37\n" +
"KPX Agrave Tcommaaccent -37\n" +
"KPX Agrave U -50\n" +
"KPX Agrave Uacute -50\n" +
"KPX Agrave Ucircumflex -50\n" +
"KPX Agrave Udieresis -50\n" +
"KPX Agrave Ugrave -50\n" +
"KPX Agrave Uhungarumlaut -50\n" +
"KPX Agrave Umacron -50\n" +
"KPX Agrave Uogonek -50\n" +
"KPX Agrave Uring -50\n" +
"KPX Agrave V -105\n" +
"KPX Agrave W -95\n" +
"KPX Agrave Y -55\n" +
"KPX Agrave Yacute -55\n" +
"KPX Agrave Ydieresis -55\n" +
"KPX Agrave quoteright -37\n" +
"KPX Agrave u -20\n" +
"KPX Agrave uacute -20\n" +
"KPX Agrave ucircumflex -20\n" +
"KPX Agrave udieresis -20\n" +
"KPX Agrave ugrave -20\n" +
"KPX Agrave uhungarumlaut -20\n" +
"KPX Agrave umacron -20\n" +
"KPX Agrave uogonek -20\n" +
"KPX Agrave uring -20\n" +
"KPX Agrave v -55\n" +
"KPX Agrave w -55\n" +
"KPX Agrave y -55\n" +
"KPX Agrave yacute -55\n" +
"KPX Agrave ydieresis -55\n" +
"KPX Amacron C -30\n" +
"KPX Amacron Cacute -30\n" +
"KPX Amacron Ccaron -30\n" +
"KPX Amacron Ccedilla -30\n" +
"KPX Amacron G -35\n" +
"KPX Amacron Gbreve -35\n" +
"KPX Amacron Gcommaaccent -35\n" +
"KPX Amacron O -40\n" +
"KPX Amacron Oacute -40\n" +
"KPX Amacron Ocircumflex -40\n" +
"KPX Amacron Odieresis -40\n" +
"KPX Amacron Ograve -40\n" +
"KPX Amacron Ohungarumlaut -40\n" +
"KPX Amacron Omacron -40\n" +
"KPX Amacron Oslash -40\n" +
"KPX Amacron Otilde -40\n" +
"KPX Amacron Q -40\n" +
"KPX Amacron T -37\n" +
"KPX Amacron Tcaron -37\n" +
"KPX Amacron Tcommaaccent -37\n" +
"KPX Amacron U -50\n" +
"KPX Amacron Uacute -50\n" +
"KPX Amacron Ucircumflex -50\n" +
"KPX Amacron Udieresis -50\n" +
"KPX Amacron Ugrave -50\n" +
"KPX Amacron Uhungarumlaut -50\n" +
"KPX Amacron Umacron -50\n" +
"KPX Amacron Uogonek -50\n" +
"KPX Amacron Uring -50\n" +
"KPX Amacron V -105\n" +
"KPX Amacron W -95\n" +
"KPX Amacron Y -55\n" +
"KPX Amacron Yacute -55\n" +
"KPX Amacron Ydieresis -55\n" +
"KPX Amacron quoteright -37\n" +
"KPX Amacron u -20\n" +
"KPX Amacron uacute -20\n" +
"KPX Amacron ucircumflex -20\n" +
"KPX Amacron udieresis -20\n" +
"KPX Amacron ugrave -20\n" +
"KPX Amacron uhungarumlaut -20\n" +
"KPX Amacron umacron -20\n" +
"KPX Amacron uogonek -20\n" +
"KPX Amacron uring -20\n" +
"KPX Amacron v -55\n" +
"KPX Amacron w -55\n" +
"KPX Amacron y -55\n" +
"KPX Amacron yacute -55\n" +
"KPX Amacron ydieresis -55\n" +
"KPX Aogonek C -30\n" +
"KPX Aogonek Cacute -30\n" +
"KPX Aogonek Ccaron -30\n" +
"KPX Aogonek Ccedilla -30\n" +
"KPX Aogonek G -35\n" +
"KPX Aogonek Gbreve -35\n" +
"KPX Aogonek Gcommaaccent -35\n" +
"KPX Aogonek O -40\n" +
"KPX Aogonek Oacute -40\n" +
"KPX Aogonek Ocircumflex -40\n" +
"KPX Aogonek Odieresis -40\n" +
"KPX Aogonek Ograve -40\n" +
"KPX Aogonek Ohungarumlaut -40\n" +
"KPX Aogonek Omacron -40\n" +
"KPX Aogonek Oslash -40\n" +
"KPX Aogonek Otilde -40\n" +
"KPX Aogonek Q -40\n" +
"KPX Aogonek T -37\n" +
"KPX Aogonek Tcaron -37\n" +
"KPX Aogonek Tcommaaccent -37\n" +
"KPX Aogonek U -50\n" +
"KPX Aogonek Uacute -50\n" +
"KPX Aogonek Ucircumflex -50\n" +
"KPX Aogonek Udieresis -50\n" +
"KPX Aogonek Ugrave -50\n" +
"KPX Aogonek Uhungarumlaut -50\n" +
"KPX Aogonek Umacron -50\n" +
"KPX Aogonek Uogonek -50\n" +
"KPX Aogonek Uring -50\n" +
"KPX Aogonek V -105\n" +
"KPX Aogonek W -95\n" +
"KPX Aogonek Y -55\n" +
"KPX Aogonek Yacute -55\n" +
"KPX Aogonek Ydieresis -55\n" +
"KPX Aogonek quoteright -37\n" +
"KPX Aogonek u -20\n" +
"KPX Aogonek uacute -20\n" +
"KPX Aogonek ucircumflex -20\n" +
"KPX Aogonek udieresis -20\n" +
"KPX Aogonek ugrave -20\n" +
"KPX Aogonek uhungarumlaut -20\n" +
"KPX Aogonek umacron -20\n" +
"KPX Aogonek uogonek -20\n" +
"KPX Aogonek uring -20\n" +
"KPX Aogonek v -55\n" +
"KPX Aogonek w -55\n" +
"KPX Aogonek y -55\n" +
"KPX Aogonek yacute -55\n" +
"KPX Aogonek ydieresis -55\n" +
"KPX Aring C -30\n" +
"KPX Aring Cacute -30\n" +
"KPX Aring Ccaron -30\n" +
"KPX Aring Ccedilla -30\n" +
"KPX Aring G -35\n" +
"KPX Aring Gbreve -35\n" +
"KPX Aring Gcommaaccent -35\n" +
"KPX Aring O -40\n" +
"KPX Aring Oacute -40\n" +
"KPX Aring Ocircumflex -40\n" +
"KPX Aring Odieresis -40\n" +
"KPX Aring Ograve -40\n" +
"KPX Aring Ohungarumlaut -40\n" +
"KPX Aring Omacron -40\n" +
"KPX Aring Oslash -40\n" +
"KPX Aring Otilde -40\n" +
"KPX Aring Q -40\n" +
"KPX Aring T -37\n" +
"KPX Aring Tcaron -37\n" +
"KPX Aring Tcommaaccent -37\n" +
"KPX Aring U -50\n" +
"KPX Aring Uacute -50\n" +
"KPX Aring Ucircumflex -50\n" +
"KPX Aring Udieresis -50\n" +
"KPX Aring Ugrave -50\n" +
"KPX Aring Uhungarumlaut -50\n" +
"KPX Aring Umacron -50\n" +
"KPX Aring Uogonek -50\n" +
"KPX Aring Uring -50\n" +
"KPX Aring V -105\n" +
"KPX Aring W -95\n" +
"KPX Aring Y -55\n" +
"KPX Aring Yacute -55\n" +
"KPX Aring Ydieresis -55\n" +
"KPX Aring quoteright -37\n" +
"KPX Aring u -20\n" +
"KPX Aring uacute -20\n" +
"KPX Aring ucircumflex -20\n" +
"KPX Aring udieresis -20\n" +
"KPX Aring ugrave -20\n" +
"KPX Aring uhungarumlaut -20\n" +
"KPX Aring umacron -20\n" +
"KPX Aring uogonek -20\n" +
"KPX Aring uring -20\n" +
"KPX Aring v -55\n" +
"KPX Aring w -55\n" +
"KPX Aring y -55\n" +
"KPX Aring yacute -55\n" +
"KPX Aring ydieresis -55\n" +
"KPX Atilde C -30\n" +
"KPX Atilde Cacute -30\n" +
"KPX Atilde Ccaron -30\n" +
"KPX Atilde Ccedilla -30\n" +
"KPX Atilde G -35\n" +
"KPX Atilde Gbreve -35\n" +
"KPX Atilde Gcommaaccent -35\n" +
"KPX Atilde O -40\n" +
"KPX Atilde Oacute -40\n" +
"KPX Atilde Ocircumflex -40\n" +
"KPX Atilde Odieresis -40\n" +
"KPX Atilde Ograve -40\n" +
"KPX Atilde Ohungarumlaut -40\n" +
"KPX Atilde Omacron -40\n" +
"KPX Atilde Oslash -40\n" +
"KPX Atilde Otilde -40\n" +
"KPX Atilde Q -40\n" +
"KPX Atilde T -37\n" +
"KPX Atilde Tcaron -37\n" +
"KPX Atilde Tcommaaccent -37\n" +
"KPX Atilde U -50\n" +
"KPX Atilde Uacute -50\n" +
"KPX Atilde Ucircumflex -50\n" +
"KPX Atilde Udieresis -50\n" +
"KPX Atilde Ugrave -50\n" +
"KPX Atilde Uhungarumlaut -50\n" +
"KPX Atilde Umacron -50\n" +
"KPX Atilde Uogonek -50\n" +
"KPX Atilde Uring -50\n" +
"KPX Atilde V -105\n" +
"KPX Atilde W -95\n" +
"KPX Atilde Y -55\n" +
"KPX Atilde Yacute -55\n" +
"KPX Atilde Ydieresis -55\n" +
"KPX Atilde quoteright -37\n" +
"KPX Atilde u -20\n" +
"KPX Atilde uacute -20\n" +
"KPX Atilde ucircumflex -20\n" +
"KPX Atilde udieresis -20\n" +
"KPX Atilde ugrave -20\n" +
"KPX Atilde uhungarumlaut -20\n" +
"KPX Atilde umacron -20\n" +
"KPX Atilde uogonek -20\n" +
"KPX Atilde uring -20\n" +
"KPX Atilde v -55\n" +
"KPX Atilde w -55\n" +
"KPX Atilde y -55\n" +
"KPX Atilde yacute -55\n" +
"KPX Atilde ydieresis -55\n" +
"KPX B A -25\n" +
"KPX B Aacute -25\n" +
"KPX B Abreve -25\n" +
"KPX B Acircumflex -25\n" +
"KPX B Adieresis -25\n" +
"KPX B Agrave -25\n" +
"KPX B Amacron -25\n" +
"KPX B Aogonek -25\n" +
"KPX B Aring -25\n" +
"KPX B Atilde -25\n" +
"KPX B U -10\n" +
"KPX B Uacute -10\n" +
"KPX B Ucircumflex -10\n" +
"KPX B Udieresis -10\n" +
"KPX B Ugrave -10\n" +
"KPX B Uhungarumlaut -10\n" +
"KPX B Umacron -10\n" +
"KPX B Uogonek -10\n" +
"KPX B Uring -10\n" +
"KPX D A -35\n" +
"KPX D Aacute -35\n" +
"KPX D Abreve -35\n" +
"KPX D Acircumflex -35\n" +
"KPX D Adieresis -35\n" +
"KPX D Agrave -35\n" +
"KPX D Amacron -35\n" +
"KPX D Aogonek -35\n" +
"KPX D Aring -35\n" +
"KPX D Atilde -35\n" +
"KPX D V -40\n" +
"KPX D W -40\n" +
"KPX D Y -40\n" +
"KPX D Yacute -40\n" +
"KPX D Ydieresis -40\n" +
"KPX Dcaron A -35\n" +
"KPX Dcaron Aacute -35\n" +
"KPX Dcaron Abreve -35\n" +
"KPX Dcaron Acircumflex -35\n" +
"KPX Dcaron Adieresis -35\n" +
"KPX Dcaron Agrave -35\n" +
"KPX Dcaron Amacron -35\n" +
"KPX Dcaron Aogonek -35\n" +
"KPX Dcaron Aring -35\n" +
"KPX Dcaron Atilde -35\n" +
"KPX Dcaron V -40\n" +
"KPX Dcaron W -40\n" +
"KPX Dcaron Y -40\n" +
"KPX Dcaron Yacute -40\n" +
"KPX Dcaron Ydieresis -40\n" +
"KPX Dcroat A -35\n" +
"KPX Dcroat Aacute -35\n" +
"KPX Dcroat Abreve -35\n" +
"KPX Dcroat Acircumflex -35\n" +
"KPX Dcroat Adieresis -35\n" +
"KPX Dcroat Agrave -35\n" +
"KPX Dcroat Amacron -35\n" +
"KPX Dcroat Aogonek -35\n" +
"KPX Dcroat Aring -35\n" +
"KPX Dcroat Atilde -35\n" +
"KPX Dcroat V -40\n" +
"KPX Dcroat W -40\n" +
"KPX Dcroat Y -40\n" +
"KPX Dcroat Yacute -40\n" +
"KPX Dcroat Ydieresis -40\n" +
"KPX F A -115\n" +
"KPX F Aacute -115\n" +
"KPX F Abreve -115\n" +
"KPX F Acircumflex -115\n" +
"KPX F Adieresis -115\n" +
"KPX F Agrave -115\n" +
"KPX F Amacron -115\n" +
"KPX F Aogonek -115\n" +
"KPX F Aring -115\n" +
"KPX F Atilde -115\n" +
"KPX F a -75\n" +
"KPX F aacute -75\n" +
"KPX F abreve -75\n" +
"KPX F acircumflex -75\n" +
"KPX F adieresis -75\n" +
"KPX F agrave -75\n" +
"KPX F amacron -75\n" +
"KPX F aogonek -75\n" +
"KPX F aring -75\n" +
"KPX F atilde -75\n" +
"KPX F comma -135\n" +
"KPX F e -75\n" +
"KPX F eacute -75\n" +
"KPX F ecaron -75\n" +
"KPX F ecircumflex -75\n" +
"KPX F edieresis -75\n" +
"KPX F edotaccent -75\n" +
"KPX F egrave -75\n" +
"KPX F emacron -75\n" +
"KPX F eogonek -75\n" +
"KPX F i -45\n" +
"KPX F iacute -45\n" +
"KPX F icircumflex -45\n" +
"KPX F idieresis -45\n" +
"KPX F igrave -45\n" +
"KPX F imacron -45\n" +
"KPX F iogonek -45\n" +
"KPX F o -105\n" +
"KPX F oacute -105\n" +
"KPX F ocircumflex -105\n" +
"KPX F odieresis -105\n" +
"KPX F ograve -105\n" +
"KPX F ohungarumlaut -105\n" +
"KPX F omacron -105\n" +
"KPX F oslash -105\n" +
"KPX F otilde -105\n" +
"KPX F period -135\n" +
"KPX F r -55\n" +
"KPX F racute -55\n" +
"KPX F rcaron -55\n" +
"KPX F rcommaaccent -55\n" +
"KPX J A -40\n" +
"KPX J Aacute -40\n" +
"KPX J Abreve -40\n" +
"KPX J Acircumflex -40\n" +
"KPX J Adieresis -40\n" +
"KPX J Agrave -40\n" +
"KPX J Amacron -40\n" +
"KPX J Aogonek -40\n" +
"KPX J Aring -40\n" +
"KPX J Atilde -40\n" +
"KPX J a -35\n" +
"KPX J aacute -35\n" +
"KPX J abreve -35\n" +
"KPX J acircumflex -35\n" +
"KPX J adieresis -35\n" +
"KPX J agrave -35\n" +
"KPX J amacron -35\n" +
"KPX J aogonek -35\n" +
"KPX J aring -35\n" +
"KPX J atilde -35\n" +
"KPX J comma -25\n" +
"KPX J e -25\n" +
"KPX J eacute -25\n" +
"KPX J ecaron -25\n" +
"KPX J ecircumflex -25\n" +
"KPX J edieresis -25\n" +
"KPX J edotaccent -25\n" +
"KPX J egrave -25\n" +
"KPX J emacron -25\n" +
"KPX J eogonek -25\n" +
"KPX J o -25\n" +
"KPX J oacute -25\n" +
"KPX J ocircumflex -25\n" +
"KPX J odieresis -25\n" +
"KPX J ograve -25\n" +
"KPX J ohungarumlaut -25\n" +
"KPX J omacron -25\n" +
"KPX J oslash -25\n" +
"KPX J otilde -25\n" +
"KPX J period -25\n" +
"KPX J u -35\n" +
"KPX J uacute -35\n" +
"KPX J ucircumflex -35\n" +
"KPX J udieresis -35\n" +
"KPX J ugrave -35\n" +
"KPX J uhungarumlaut -35\n" +
"KPX J umacron -35\n" +
"KPX J uogonek -35\n" +
"KPX J uring -35\n" +
"KPX K O -50\n" +
"KPX K Oacute -50\n" +
"KPX K Ocircumflex -50\n" +
"KPX K Odieresis -50\n" +
"KPX K Ograve -50\n" +
"KPX K Ohungarumlaut -50\n" +
"KPX K Omacron -50\n" +
"KPX K Oslash -50\n" +
"KPX K Otilde -50\n" +
"KPX K e -35\n" +
"KPX K eacute -35\n" +
"KPX K ecaron -35\n" +
"KPX K ecircumflex -35\n" +
"KPX K edieresis -35\n" +
"KPX K edotaccent -35\n" +
"KPX K egrave -35\n" +
"KPX K emacron -35\n" +
"KPX K eogonek -35\n" +
"KPX K o -40\n" +
"KPX K oacute -40\n" +
"KPX K ocircumflex -40\n" +
"KPX K odieresis -40\n" +
"KPX K ograve -40\n" +
"KPX K ohungarumlaut -40\n" +
"KPX K omacron -40\n" +
"KPX K oslash -40\n" +
"KPX K otilde -40\n" +
"KPX K u -40\n" +
"KPX K uacute -40\n" +
"KPX K ucircumflex -40\n" +
"KPX K udieresis -40\n" +
"KPX K ugrave -40\n" +
"KPX K uhungarumlaut -40\n" +
"KPX K umacron -40\n" +
"KPX K uogonek -40\n" +
"KPX K uring -40\n" +
"KPX K y -40\n" +
"KPX K yacute -40\n" +
"KPX K ydieresis -40\n" +
"KPX Kcommaaccent O -50\n" +
"KPX Kcommaaccent Oacute -50\n" +
"KPX Kcommaaccent Ocircumflex -50\n" +
"KPX Kcommaaccent Odieresis -50\n" +
"KPX Kcommaaccent Ograve -50\n" +
"KPX Kcommaaccent Ohungarumlaut -50\n" +
"KPX Kcommaaccent Omacron -50\n" +
"KPX Kcommaaccent Oslash -50\n" +
"KPX Kcommaaccent Otilde -50\n" +
"KPX Kcommaaccent e -35\n" +
"KPX Kcommaaccent eacute -35\n" +
"KPX Kcommaaccent ecaron -35\n" +
"KPX Kcommaaccent ecircumflex -35\n" +
"KPX Kcommaaccent edieresis -35\n" +
"KPX Kcommaaccent edotaccent -35\n" +
"KPX Kcommaaccent egrave -35\n" +
"KPX Kcommaaccent emacron -35\n" +
"KPX Kcommaaccent eogonek -35\n" +
"KPX Kcommaaccent o -40\n" +
"KPX Kcommaaccent oacute -40\n" +
"KPX Kcommaaccent ocircumflex -40\n" +
"KPX Kcommaaccent odieresis -40\n" +
"KPX Kcommaaccent ograve -40\n" +
"KPX Kcommaaccent ohungarumlaut -40\n" +
"KPX Kcommaaccent omacron -40\n" +
"KPX Kcommaaccent oslash -40\n" +
"KPX Kcommaaccent otilde -40\n" +
"KPX Kcommaaccent u -40\n" +
"KPX Kcommaaccent uacute -40\n" +
"KPX Kcommaaccent ucircumflex -40\n" +
"KPX Kcommaaccent udieresis -40\n" +
"KPX Kcommaaccent ugrave -40\n" +
"KPX Kcommaaccent uhungarumlaut -40\n" +
"KPX Kcommaaccent umacron -40\n" +
"KPX Kcommaaccent uogonek -40\n" +
"KPX Kcommaaccent uring -40\n" +
"KPX Kcommaaccent y -40\n" +
"KPX Kcommaaccent yacute -40\n" +
"KPX Kcommaaccent ydieresis -40\n" +
"KPX L T -20\n" +
"KPX L Tcaron -20\n" +
"KPX L Tcommaaccent -20\n" +
"KPX L V -55\n" +
"KPX L W -55\n" +
"KPX L Y -20\n" +
"KPX L Yacute -20\n" +
"KPX L Ydieresis -20\n" +
"KPX L quoteright -37\n" +
"KPX L y -30\n" +
"KPX L yacute -30\n" +
"KPX L ydieresis -30\n" +
"KPX Lacute T -20\n" +
"KPX Lacute Tcaron -20\n" +
"KPX Lacute Tcommaaccent -20\n" +
"KPX Lacute V -55\n" +
"KPX Lacute W -55\n" +
"KPX Lacute Y -20\n" +
"KPX Lacute Yacute -20\n" +
"KPX Lacute Ydieresis -20\n" +
"KPX Lacute quoteright -37\n" +
"KPX Lacute y -30\n" +
"KPX Lacute yacute -30\n" +
"KPX Lacute ydieresis -30\n" +
"KPX Lcommaaccent T -20\n" +
"KPX Lcommaaccent Tcaron -20\n" +
"KPX Lcommaaccent Tcommaaccent -20\n" +
"KPX Lcommaaccent V -55\n" +
"KPX Lcommaaccent W -55\n" +
"KPX Lcommaaccent Y -20\n" +
"KPX Lcommaaccent Yacute -20\n" +
"KPX Lcommaaccent Ydieresis -20\n" +
"KPX Lcommaaccent quoteright -37\n" +
"KPX Lcommaaccent y -30\n" +
"KPX Lcommaaccent yacute -30\n" +
"KPX Lcommaaccent ydieresis -30\n" +
"KPX Lslash T -20\n" +
"KPX Lslash Tcaron -20\n" +
"KPX Lslash Tcommaaccent -20\n" +
"KPX Lslash V -55\n" +
"KPX Lslash W -55\n" +
"KPX Lslash Y -20\n" +
"KPX Lslash Yacute -20\n" +
"KPX Lslash Ydieresis -20\n" +
"KPX Lslash quoteright -37\n" +
"KPX Lslash y -30\n" +
"KPX Lslash yacute -30\n" +
"KPX Lslash ydieresis -30\n" +
"KPX N A -27\n" +
"KPX N Aacute -27\n" +
"KPX N Abreve -27\n" +
"KPX N Acircumflex -27\n" +
"KPX N Adieresis -27\n" +
"KPX N Agrave -27\n" +
"KPX N Amacron -27\n" +
"KPX N Aogonek -27\n" +
"KPX N Aring -27\n" +
"KPX N Atilde -27\n" +
"KPX Nacute A -27\n" +
"KPX Nacute Aacute -27\n" +
"KPX Nacute Abreve -27\n" +
"KPX Nacute Acircumflex -27\n" +
"KPX Nacute Adieresis -27\n" +
"KPX Nacute Agrave -27\n" +
"KPX Nacute Amacron -27\n" +
"KPX Nacute Aogonek -27\n" +
"KPX Nacute Aring -27\n" +
"KPX Nacute Atilde -27\n" +
"KPX Ncaron A -27\n" +
"KPX Ncaron Aacute -27\n" +
"KPX Ncaron Abreve -27\n" +
"KPX Ncaron Acircumflex -27\n" +
"KPX Ncaron Adieresis -27\n" +
"KPX Ncaron Agrave -27\n" +
"KPX Ncaron Amacron -27\n" +
"KPX Ncaron Aogonek -27\n" +
"KPX Ncaron Aring -27\n" +
"KPX Ncaron Atilde -27\n" +
"KPX Ncommaaccent A -27\n" +
"KPX Ncommaaccent Aacute -27\n" +
"KPX Ncommaaccent Abreve -27\n" +
"KPX Ncommaaccent Acircumflex -27\n" +
"KPX Ncommaaccent Adieresis -27\n" +
"KPX Ncommaaccent Agrave -27\n" +
"KPX Ncommaaccent Amacron -27\n" +
"KPX Ncommaaccent Aogonek -27\n" +
"KPX Ncommaaccent Aring -27\n" +
"KPX Ncommaaccent Atilde -27\n" +
"KPX Ntilde A -27\n" +
"KPX Ntilde Aacute -27\n" +
"KPX Ntilde Abreve -27\n" +
"KPX Ntilde Acircumflex -27\n" +
"KPX Ntilde Adieresis -27\n" +
"KPX Ntilde Agrave -27\n" +
"KPX Ntilde Amacron -27\n" +
"KPX Ntilde Aogonek -27\n" +
"KPX Ntilde Aring -27\n" +
"KPX Ntilde Atilde -27\n" +
"KPX O A -55\n" +
"KPX O Aacute -55\n" +
"KPX O Abreve -55\n" +
"KPX O Acircumflex -55\n" +
"KPX O Adieresis -55\n" +
"KPX O Agrave -55\n" +
"KPX O Amacron -55\n" +
"KPX O Aogonek -55\n" +
"KPX O Aring -55\n" +
"KPX O Atilde -55\n" +
"KPX O T -40\n" +
"KPX O Tcaron -40\n" +
"KPX O Tcommaaccent -40\n" +
"KPX O V -50\n" +
"KPX O W -50\n" +
"KPX O X -40\n" +
"KPX O Y -50\n" +
"KPX O Yacute -50\n" +
"KPX O Ydieresis -50\n" +
"KPX Oacute A -55\n" +
"KPX Oacute Aacute -55\n" +
"KPX Oacute Abreve -55\n" +
"KPX Oacute Acircumflex -55\n" +
"KPX Oacute Adieresis -55\n" +
"KPX Oacute Agrave -55\n" +
"KPX Oacute Amacron -55\n" +
"KPX Oacute Aogonek -55\n" +
"KPX Oacute Aring -55\n" +
"KPX Oacute Atilde -55\n" +
"KPX Oacute T -40\n" +
"KPX Oacute Tcaron -40\n" +
"KPX Oacute Tcommaaccent -40\n" +
"KPX Oacute V -50\n" +
"KPX Oacute W -50\n" +
"KPX Oacute X -40\n" +
"KPX Oacute Y -50\n" +
"KPX Oacute Yacute -50\n" +
"KPX Oacute Ydieresis -50\n" +
"KPX Ocircumflex A -55\n" +
"KPX Ocircumflex Aacute -55\n" +
"KPX Ocircumflex Abreve -55\n" +
"KPX Ocircumflex Acircumflex -55\n" +
"KPX Ocircumflex Adieresis -55\n" +
"KPX Ocircumflex Agrave -55\n" +
"KPX Ocircumflex Amacron -55\n" +
"KPX Ocircumflex Aogonek -55\n" +
"KPX Ocircumflex Aring -55\n" +
"KPX Ocircumflex Atilde -55\n" +
"KPX Ocircumflex T -40\n" +
"KPX Ocircumflex Tcaron -40\n" +
"KPX Ocircumflex Tcommaaccent -40\n" +
"KPX Ocircumflex V -50\n" +
"KPX Ocircumflex W -50\n" +
"KPX Ocircumflex X -40\n" +
"KPX Ocircumflex Y -50\n" +
"KPX Ocircumflex Yacute -50\n" +
"KPX Ocircumflex Ydieresis -50\n" +
"KPX Odieresis A -55\n" +
"KPX Odieresis Aacute -55\n" +
"KPX Odieresis Abreve -55\n" +
"KPX Odieresis Acircumflex -55\n" +
"KPX Odieresis Adieresis -55\n" +
"KPX Odieresis Agrave -55\n" +
"KPX Odieresis Amacron -55\n" +
"KPX Odieresis Aogonek -55\n" +
"KPX Odieresis Aring -55\n" +
"KPX Odieresis Atilde -55\n" +
"KPX Odieresis T -40\n" +
"KPX Odieresis Tcaron -40\n" +
"KPX Odieresis Tcommaaccent -40\n" +
"KPX Odieresis V -50\n" +
"KPX Odieresis W -50\n" +
"KPX Odieresis X -40\n" +
"KPX Odieresis Y -50\n" +
"KPX Odieresis Yacute -50\n" +
"KPX Odieresis Ydieresis -50\n" +
"KPX Ograve A -55\n" +
"KPX Ograve Aacute -55\n" +
"KPX Ograve Abreve -55\n" +
"KPX Ograve Acircumflex -55\n" +
"KPX Ograve Adieresis -55\n" +
"KPX Ograve Agrave -55\n" +
"KPX Ograve Amacron -55\n" +
"KPX Ograve Aogonek -55\n" +
"KPX Ograve Aring -55\n" +
"KPX Ograve Atilde -55\n" +
"KPX Ograve T -40\n" +
"KPX Ograve Tcaron -40\n" +
"KPX Ograve Tcommaaccent -40\n" +
"KPX Ograve V -50\n" +
"KPX Ograve W -50\n" +
"KPX Ograve X -40\n" +
"KPX Ograve Y -50\n" +
"KPX Ograve Yacute -50\n" +
"KPX Ograve Ydieresis -50\n" +
"KPX Ohungarumlaut A -55\n" +
"KPX Ohungarumlaut Aacute -55\n" +
"KPX Ohungarumlaut Abreve -55\n" +
"KPX Ohungarumlaut Acircumflex -55\n" +
"KPX Ohungarumlaut Adieresis -55\n" +
"KPX Ohungarumlaut Agrave -55\n" +
"KPX Ohungarumlaut Amacron -55\n" +
"KPX Ohungarumlaut Aogonek -55\n" +
"KPX Ohungarumlaut Aring -55\n" +
"KPX Ohungarumlaut Atilde -55\n" +
"KPX Ohungarumlaut T -40\n" +
"KPX Ohungarumlaut Tcaron -40\n" +
"KPX Ohungarumlaut Tcommaaccent -40\n" +
"KPX Ohungarumlaut V -50\n" +
"KPX Ohungarumlaut W -50\n" +
"KPX Ohungarumlaut X -40\n" +
"KPX Ohungarumlaut Y -50\n" +
"KPX Ohungarumlaut Yacute -50\n" +
"KPX Ohungarumlaut Ydieresis -50\n" +
"KPX Omacron A -55\n" +
"KPX Omacron Aacute -55\n" +
"KPX Omacron Abreve -55\n" +
"KPX Omacron Acircumflex -55\n" +
"KPX Omacron Adieresis -55\n" +
"KPX Omacron Agrave -55\n" +
"KPX Omacron Amacron -55\n" +
"KPX Omacron Aogonek -55\n" +
"KPX Omacron Aring -55\n" +
"KPX Omacron Atilde -55\n" +
"KPX Omacron T -40\n" +
"KPX Omacron Tcaron -40\n" +
"KPX Omacron Tcommaaccent -40\n" +
"KPX Omacron V -50\n" +
"KPX Omacron W -50\n" +
"KPX Omacron X -40\n" +
"KPX Omacron Y -50\n" +
"KPX Omacron Yacute -50\n" +
"KPX Omacron Ydieresis -50\n" +
"KPX Oslash A -55\n" +
"KPX Oslash Aacute -55\n" +
"KPX Oslash Abreve -55\n" +
"KPX Oslash Acircumflex -55\n" +
"KPX Oslash Adieresis -55\n" +
"KPX Oslash Agrave -55\n" +
"KPX Oslash Amacron -55\n" +
"KPX Oslash Aogonek -55\n" +
"KPX Oslash Aring -55\n" +
"KPX Oslash Atilde -55\n" +
"KPX Oslash T -40\n" +
"KPX Oslash Tcaron -40\n" +
"KPX Oslash Tcommaaccent -40\n" +
"KPX Oslash V -50\n" +
"KPX Oslash W -50\n" +
"KPX Oslash X -40\n" +
"KPX Oslash Y -50\n" +
"KPX Oslash Yacute -50\n" +
"KPX Oslash Ydieresis -50\n" +
"KPX Otilde A -55\n" +
"KPX Otilde Aacute -55\n" +
"KPX Otilde Abreve -55\n" +
"KPX Otilde Acircumflex -55\n" +
"KPX Otilde Adieresis -55\n" +
"KPX Otilde Agrave -55\n" +
"KPX Otilde Amacron -55\n" +
"KPX Otilde Aogonek -55\n" +
"KPX Otilde Aring -55\n" +
"KPX Otilde Atilde -55\n" +
"KPX Otilde T -40\n" +
"KPX Otilde Tcaron -40\n" +
"KPX Otilde Tcommaaccent -40\n" +
"KPX Otilde V -50\n" +
"KPX Otilde W -50\n" +
"KPX Otilde X -40\n" +
"KPX Otilde Y -50\n" +
"KPX Otilde Yacute -50\n" +
"KPX Otilde Ydieresis -50\n" +
"KPX P A -90\n" +
"KPX P Aacute -90\n" +
"KPX P Abreve -90\n" +
"KPX P Acircumflex -90\n" +
"KPX P Adieresis -90\n" +
"KPX P Agrave -90\n" +
"KPX P Amacron -90\n" +
"KPX P Aogonek -90\n" +
"KPX P Aring -90\n" +
"KPX P Atilde -90\n" +
"KPX P a -80\n" +
"KPX P aacute -80\n" +
"KPX P abreve -80\n" +
"KPX P acircumflex -80\n" +
"KPX P adieresis -80\n" +
"KPX P agrave -80\n" +
"KPX P amacron -80\n" +
"KPX P aogonek -80\n" +
"KPX P aring -80\n" +
"KPX P atilde -80\n" +
"KPX P comma -135\n" +
"KPX P e -80\n" +
"KPX P eacute -80\n" +
"KPX P ecaron -80\n" +
"KPX P ecircumflex -80\n" +
"KPX P edieresis -80\n" +
"KPX P edotaccent -80\n" +
"KPX P egrave -80\n" +
"KPX P emacron -80\n" +
"KPX P eogonek -80\n" +
"KPX P o -80\n" +
"KPX P oacute -80\n" +
"KPX P ocircumflex -80\n" +
"KPX P odieresis -80\n" +
"KPX P ograve -80\n" +
"KPX P ohungarumlaut -80\n" +
"KPX P omacron -80\n" +
"KPX P oslash -80\n" +
"KPX P otilde -80\n" +
"KPX P period -135\n" +
"KPX Q U -10\n" +
"KPX Q Uacute -10\n" +
"KPX Q Ucircumflex -10\n" +
"KPX Q Udieresis -10\n" +
"KPX Q Ugrave -10\n" +
"KPX Q Uhungarumlaut -10\n" +
"KPX Q Umacron -10\n" +
"KPX Q Uogonek -10\n" +
"KPX Q Uring -10\n" +
"KPX R O -40\n" +
"KPX R Oacute -40\n" +
"KPX R Ocircumflex -40\n" +
"KPX R Odieresis -40\n" +
"KPX R Ograve -40\n" +
"KPX R Ohungarumlaut -40\n";
}
