/*
 * Evaluates a calculator expression given as space-separated tokens and returns the result as
 * text. calculation first calls Postfix, which reorders the tokens into postfix order using
 * operator stacks and precedence levels. calculation then walks that order with a stack of
 * strings, applying each operator or function when it appears. The public fields steer the
 * arithmetic: calculation_method picks BigDecimal or integer work, and calculation_jinsu_value
 * gives the radix for the integer, bitwise and shift paths. Values pass between steps only as
 * strings, so each step parses its operands again; factorial-style operands that are too long or
 * not whole return the text FACT_LEN_ERROR instead of a number.
 */
package app.kwc.math.totalcalc;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class CalcFuncBig {
	/**
	 * Names of the one-operand functions. Postfix holds these on its operator stack until their
	 * argument is complete, and calculation branches on the same spellings; a name listed here
	 * without a branch there would be pushed back as if it were a number.
	 */
	private String[] math_func = {"sqrt","reciproc","sinh","sind","sinr","sing","cosh","cosd","cosr","cosg","tanh","tand","tanr","tang","Exp","log","sqr","cube"
			,"powten","cuberoot","sqrm","Int","ln","asinh","asind","asinr","asing","acosh","acosd","acosr","acosg","atanh","atand","atanr","atang","powe","dms","deg","frac","fact","Not"};
	// 1: degree, 2: radian, 3: grad
	public Integer math_func_kind = 1;
	// 0 and 2 use decimal arithmetic, other values use integers in the radix calculation_jinsu_value
	public Integer calculation_method = 0;
	/**
	 * Radix used to parse operand strings and to format results on the BigInteger paths; the
	 * bitwise and shift operators and Not use it whatever calculation_method is. BigInteger
	 * accepts radixes 2 through 36, so the initial 0 makes those paths throw NumberFormatException
	 * until a caller sets a value.
	 */
	public Integer calculation_jinsu_value = 0;
	
	/**
	 * Converts infix tokens to postfix order. For example, "3 + sqrt ( 16 ) × 2" yields 3, 16,
	 * sqrt, 2, ×, +, because × meets + on the stack and, binding tighter, is pushed above it. Or
	 * and Xor bind loosest, then And, then + and -, then Mod, then ×, ÷, %, Lsh and Rsh, then ^,
	 * yroot, nCr and nPr. An operator pops others of its own level, so equal levels group left to
	 * right.
	 */
	public Vector<String> Postfix(String sp) {
		
		// pStack holds operators met outside parentheses. paren_Stack holds function names, '('
		// markers and operators met inside a group, and it is drained when the group closes.
		// pVector is the postfix output.
		Stack<String> pStack = new Stack<String>();
		Stack<String> paren_Stack = new Stack<String>();
		Vector<String> pVector = new Vector<String>();
		Boolean math_func_flag = false;
		// Only a slash with spaces on both sides is rewritten, because tokens are split on spaces;
		// numbers, operators and parentheses must each be separated by spaces.
		StringTokenizer st=new StringTokenizer(sp.replace(" / ", " ÷ ")," ");	//나누기 기호 통일
		String str;
		int bracketcnt = 0;
		while(st.hasMoreTokens()){
			try{
				str=st.nextToken();
			}catch (NoSuchElementException ex){break;}
			// A function name is not emitted yet. It is parked on paren_Stack, and the loop moves
			// on to the following token, normally the '(' that opens its argument.
			for(int i=0;i< math_func.length;i++){
				if(!str.equals(math_func[i])) continue;
				// paren_Stack is empty between top-level groups because each group ends by
				// draining it.
				if(paren_Stack.empty()){
					paren_Stack.push(str);
				}
				// When the name is the last token, str becomes "" so the checks below neither emit
				// nor push anything.
				try{
					str=st.nextToken();
				}catch ( NoSuchElementException ex ){str="";}
				break;
			}
			
			// The whole parenthesized group, nested groups included, is consumed here by the inner
			// loop rather than by the outer while. bracketcnt counts open parentheses so the loop
			// can tell which ')' closes the group.
			if(str.equals("(")) {
				
				bracketcnt++;
				paren_Stack.push(str);	
				while(true){
					str="";
					try{
						str=st.nextToken();
					}catch ( NoSuchElementException ex ){break;}
					
					if(str.equals(")")){
						// Leaving on the matching ')' skips the inner ')' handling. The drain
						// below then emits the group's operators and the function parked before
						// it, so sqrt ( 4 + 5 ) becomes 4, 5, +, sqrt.
						if(--bracketcnt <= 0) break;
					}
					math_func_flag = false;
					for(int i=0;i< math_func.length;i++){
						if(str.equals(math_func[i])){
							math_func_flag = true;
							break;
						}
					}
					// Function names inside a group are stacked so that the ')' closing their
					// argument can emit them.
					if(math_func_flag){
						paren_Stack.push(str);
					}else if (!str.equals("+") && !str.equals("-") && !str.equals("÷") && !str.equals("/") && !str.equals("×") && !str.equals("%") 
							&& !str.equals("^") && !str.equals("yroot") && !str.equals("nCr") && !str.equals("nPr") && !str.equals("Mod") && !str.equals("Or") && !str.equals("Xor") && !str.equals("And") && !str.equals("Lsh") && !str.equals("Rsh"))   {
						// An inner ')' pops operators back to its '(' and then emits a function
						// name sitting just below it. Inside a group, 2 + sqrt ( 9 ) therefore
						// gives 2, 9, sqrt, +.
						if (str.equals(")")) {
							while (!paren_Stack.empty()) {	
								String bstr =  paren_Stack.pop();
								if(bstr.equals("(")) break;
								pVector.add(bstr);
							}
							if(!paren_Stack.empty() && java.util.Arrays.asList(math_func).contains(paren_Stack.peek())) pVector.add(paren_Stack.pop());	//닫힌 괄호 앞의 함수 적용
						} else if (!str.equals("(")) {
							pVector.add(str);
						}else{
							if(str.equals("(")){
								// A nested '(' raises bracketcnt so its own ')' does not end the
								// outer group.
								bracketcnt++;
								paren_Stack.push(str);
							}
						}
					}else{
						// Inside a group, operators follow the same levels as at top level. Each
						// pop loop also stops at '(' so that operators never leave their enclosing
						// group.
						if (paren_Stack.empty()) {
							paren_Stack.push(str);
						} else if (str.equals("+") || str.equals("-")) {
							// + and - pop everything down to the nearest Or, Xor, And or '(' and
							// so group left to right: 8 - 3 + 1 becomes 8, 3, -, 1, +.
							if(!paren_Stack.empty() && !paren_Stack.peek().equals("Or") && !paren_Stack.peek().equals("Xor") && !paren_Stack.peek().equals("And")  && !paren_Stack.peek().equals("(")){
								while(!paren_Stack.empty() && !paren_Stack.peek().equals("Or") && !paren_Stack.peek().equals("Xor") && !paren_Stack.peek().equals("And")&& !paren_Stack.peek().equals("(")) {
										pVector.add(paren_Stack.pop());	
								}
								paren_Stack.push(str);
							}else{
								paren_Stack.push(str);
							}
						} else if (str.equals("yroot") || str.equals("^") || str.equals("nCr") || str.equals("nPr")) {
							// The power group pops only its own members, so ^ also groups left to
							// right: 2 ^ 3 ^ 2 becomes 2, 3, ^, 2, ^, which evaluates to 64.
							if(!paren_Stack.empty() && (paren_Stack.peek().equals("yroot") || paren_Stack.peek().equals("nPr")|| paren_Stack.peek().equals("nCr")|| paren_Stack.peek().equals("^"))){
								while(!paren_Stack.empty() && (paren_Stack.peek().equals("yroot") || paren_Stack.peek().equals("nPr")|| paren_Stack.peek().equals("nCr")|| paren_Stack.peek().equals("^"))) {
									  pVector.add(paren_Stack.pop());
								}
								paren_Stack.push(str);
							}else{
								paren_Stack.push(str);
							}
						} else if (str.equals("Mod")){
							
							// Mod stops only at +, - or '('. It therefore pops ×, ÷ and powers
							// above it, and it also pops And, Or and Xor.
							if(!paren_Stack.empty() && !paren_Stack.peek().equals("+") && !paren_Stack.peek().equals("-") && !paren_Stack.peek().equals("(")){
								while(!paren_Stack.empty() && !paren_Stack.peek().equals("+") && !paren_Stack.peek().equals("-")&& !paren_Stack.peek().equals("(")) {
									pVector.add(paren_Stack.pop());
								}
								paren_Stack.push(str);
							}else{
								paren_Stack.push(str);
							}
							
						}  else if (str.equals("×") || str.equals("÷") || str.equals("%") || str.equals("Lsh") || str.equals("Rsh")) {
							// × and its peers pop each other and the power group, but not Mod, +
							// or -, so they bind tighter than those.
							if(!paren_Stack.empty() && (paren_Stack.peek().equals("÷") || paren_Stack.peek().equals("×")|| paren_Stack.peek().equals("%")|| paren_Stack.peek().equals("^")|| paren_Stack.peek().equals("Lsh")|| paren_Stack.peek().equals("Rsh")|| paren_Stack.peek().equals("nPr")|| paren_Stack.peek().equals("nCr")|| paren_Stack.peek().equals("yroot"))){
								while( !paren_Stack.empty() && (paren_Stack.peek().equals("÷") || paren_Stack.peek().equals("×")|| paren_Stack.peek().equals("%")|| paren_Stack.peek().equals("^")|| paren_Stack.peek().equals("Lsh")|| paren_Stack.peek().equals("Rsh")|| paren_Stack.peek().equals("nPr")|| paren_Stack.peek().equals("nCr")|| paren_Stack.peek().equals("yroot"))) {
									pVector.add(paren_Stack.pop());
								}
								paren_Stack.push(str);
							}else{
								paren_Stack.push(str);
							}
						
						} else if (str.equals("Or") || str.equals("Xor")){
							// Or and Xor pop everything back to '(', which makes them the loosest
							// operators.
							while( !paren_Stack.empty() && !paren_Stack.peek().equals("(")) {
								pVector.add(paren_Stack.pop());	
							}
							paren_Stack.push(str);
						} else if (str.equals("And")){
							// And pops everything except Or and Xor, so it binds tighter than
							// those two and looser than arithmetic.
							if(!paren_Stack.empty() && !paren_Stack.peek().equals("Or") && !paren_Stack.peek().equals("Xor")&& !paren_Stack.peek().equals("(")){
								while( !paren_Stack.empty() && !paren_Stack.peek().equals("Or") && !paren_Stack.peek().equals("Xor")&& !paren_Stack.peek().equals("(")) {
									pVector.add(paren_Stack.pop());
								}
								paren_Stack.push(str);
							}else{
								paren_Stack.push(str);
							}
						}
					}
				}
				// Drains the group: operators are emitted, '(' markers are dropped, and a function
				// name pushed before the group's '(' comes out last.
				while (!paren_Stack.empty()) {	
					String bstr =  paren_Stack.pop();
					if (!bstr.equals("(")) pVector.add(bstr);
				}
			}
			// After a group, str holds the closing ')' or "" and is dropped here. Otherwise a
			// token that is not a binary operator is an operand and goes straight to the output.
			if (!str.equals("+") && !str.equals("-") && !str.equals("÷") && !str.equals("/") && !str.equals("×") && !str.equals("%") 
					&& !str.equals("^") && !str.equals("nCr") && !str.equals("nPr") && !str.equals("yroot") && !str.equals("Mod") && !str.equals("Or") && !str.equals("Xor") && !str.equals("And") && !str.equals("Lsh") && !str.equals("Rsh"))   {
				if(!str.equals(")") && !str.equals("")) {
					pVector.add(str);
				}
			}else{
				// Top-level operators use the same levels on pStack. pStack never receives '(', so
				// its pop loops need no '(' stop.
				if (pStack.empty()) {
					pStack.push(str);
				} else if (str.equals("+") || str.equals("-")) {
					if(!pStack.empty() && !pStack.peek().equals("Or") && !pStack.peek().equals("Xor") && !pStack.peek().equals("And") ){
						while(!pStack.empty() && !pStack.peek().equals("Or") && !pStack.peek().equals("Xor") && !pStack.peek().equals("And")) {
							pVector.add(pStack.pop());
						}
						pStack.push(str);
					}else{
						pStack.push(str);
					}
				} else if (str.equals("yroot") || str.equals("^") || str.equals("nCr") || str.equals("nPr")) {
					if(!pStack.empty() && (pStack.peek().equals("yroot") || pStack.peek().equals("nPr")|| pStack.peek().equals("nCr")|| pStack.peek().equals("^"))){
						while(!pStack.empty() && (pStack.peek().equals("yroot") || pStack.peek().equals("nPr")|| pStack.peek().equals("nCr")|| pStack.peek().equals("^"))) {
							pVector.add(pStack.pop());
						}
						pStack.push(str);
					}else{
						pStack.push(str);
					}
				} else if (str.equals("Mod")){
					
					if(!pStack.empty() && !pStack.peek().equals("+") && !pStack.peek().equals("-") && !pStack.peek().equals("(")){
						while(!pStack.empty() && !pStack.peek().equals("+") && !pStack.peek().equals("-") && !pStack.peek().equals("(")) {
							pVector.add(pStack.pop());
						}
						pStack.push(str);
					}else{
						pStack.push(str);
					}
					
				}else if (str.equals("×") || str.equals("÷") || str.equals("%") || str.equals("Lsh") || str.equals("Rsh") ) {
					if(!pStack.empty() && (pStack.peek().equals("÷") || pStack.peek().equals("×")|| pStack.peek().equals("%")|| pStack.peek().equals("^")|| pStack.peek().equals("Lsh")|| pStack.peek().equals("Rsh") || pStack.peek().equals("nCr") || pStack.peek().equals("nPr") || pStack.peek().equals("yroot"))){
						while(!pStack.empty() && (pStack.peek().equals("÷") || pStack.peek().equals("×")|| pStack.peek().equals("%")|| pStack.peek().equals("^")|| pStack.peek().equals("Lsh")|| pStack.peek().equals("Rsh") || pStack.peek().equals("nCr") || pStack.peek().equals("nPr") || pStack.peek().equals("yroot"))) {
							pVector.add(pStack.pop());
						}
						pStack.push(str);
					}else{
						pStack.push(str);
					}
				
				} else if (str.equals("Or") || str.equals("Xor")){
					// With no '(' to stop at, Or and Xor flush all of pStack.
					while( !pStack.empty()) {
						pVector.add(pStack.pop());
					}
					pStack.push(str);
				} else if (str.equals("And")){
					if(!pStack.empty() && !pStack.peek().equals("Or") && !pStack.peek().equals("Xor")){
						while(!pStack.empty() && !pStack.peek().equals("Or") && !pStack.peek().equals("Xor")) {
							pVector.add(pStack.pop());
						}
						pStack.push(str);
					}else{
						pStack.push(str);
					}
				
				}
				
			}
		}
		// Operators left at the end are emitted from the top of the stack down, so the
		// tightest-binding one comes first.
		while (!pStack.empty()) {
			String bstr = pStack.pop();
			if (!bstr.equals("(")) pVector.add(bstr);
		}
		return pVector;
	}

	/**
	 * Evaluates Postfix's order with a string stack. Operands are pushed as written; each operator
	 * pops its arguments and pushes its result as text, and the last value on top is returned.
	 * With calculation_method 0, the order 3, 16, sqrt, 2, ×, + gives "11.0", because sqrt yields
	 * the double text 4.0.
	 */
	public String calculation(String s) {
		
		Stack<String> cStack = new Stack<String>();
		Vector<String> pVector = new Vector<String>();
		String s1 = null;
		double dig_buf3 = 0;
		double dig_buf4 = 0;
		pVector = Postfix(s);
		String dig_buf1 = "0";
		String dig_buf2 = "0";
		Iterator<String> iter = pVector.iterator();
		while(iter.hasNext()){
			// Buffers are reset for each token, so an operator that finds too few values on the
			// stack uses 0 for the missing ones instead of the previous token's values.
			dig_buf1 = "0";
			dig_buf2 = "0";
			dig_buf3 = 0;
			dig_buf4 = 0;
			String str = iter.next();		
			// Binary operators pop the right operand first into dig_buf1 and then the left one
			// into dig_buf2. The order matters for ÷, -, %, ^, Mod and the shifts.
			if (str.equals("×") || str.equals("%") || str.equals("÷") || str.equals("/") || str.equals("+") || 
					str.equals("-")|| str.equals("^")|| str.equals("yroot")|| str.equals("Mod")|| str.equals("nCr") || str.equals("nPr") ||
					str.equals("Or")|| str.equals("Xor")|| str.equals("And")|| str.equals("Lsh")|| str.equals("Rsh") ) {
								
				if (str.equals("×")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop(); 
					// Methods 0 and 2 compute in BigDecimal rounded to 34 significant digits
					// (DECIMAL128). Any other value parses both strings as integers in radix
					// calculation_jinsu_value and formats the product in that radix.
					if(calculation_method == 0 || calculation_method == 2){
						BigDecimal a1 = new BigDecimal(dig_buf1);
						BigDecimal a2 = new BigDecimal(dig_buf2);
						cStack.push(a1.multiply(a2,MathContext.DECIMAL128).toString());
					}else{
						BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
						BigInteger bit2=new BigInteger(dig_buf2,calculation_jinsu_value);
						String a = bit1.multiply(bit2).toString(calculation_jinsu_value);
						cStack.push(a);
					}
				}
				// Percent works in BigDecimal whatever the method. The right operand is divided by
				// 100 and multiplied into the left, so 200 % 5 gives 10.00.
				if (str.equals("%")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop(); 
					BigDecimal a1 = new BigDecimal(dig_buf1);
					BigDecimal a2 = new BigDecimal(dig_buf2);
					a1 = a1.divide(new BigDecimal("100"),MathContext.DECIMAL128);
					cStack.push(a2.multiply(a1,MathContext.DECIMAL128).toString());
				}
				if (str.equals("÷") || str.equals("/")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					
					if(calculation_method == 0 || calculation_method == 2){
						BigDecimal a1 = new BigDecimal(dig_buf1);
						BigDecimal a2 = new BigDecimal(dig_buf2);
						// The MathContext makes a non-terminating quotient such as 1 ÷ 3 round to
						// 34 digits instead of throwing; a zero divisor still throws
						// ArithmeticException.
						cStack.push(a2.divide(a1,MathContext.DECIMAL128).toString());
					}else{
						// Integer division truncates toward zero, so 7 ÷ 2 gives 3 in radix 10.
						BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
						String a = new BigInteger(dig_buf2,calculation_jinsu_value).divide(bit1).toString(calculation_jinsu_value);
						cStack.push(a);
					}
				}
				if (str.equals("+")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					
					if(calculation_method == 0 || calculation_method == 2){
						BigDecimal a1 = new BigDecimal(dig_buf1);
						BigDecimal a2 = new BigDecimal(dig_buf2);
						cStack.push(a1.add(a2).toString());
					}else{
						BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
						BigInteger bit2=new BigInteger(dig_buf2,calculation_jinsu_value);
						String a = bit1.add(bit2).toString(calculation_jinsu_value);
						cStack.push(a);
					}
				}
				if (str.equals("-")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					if(calculation_method == 0 || calculation_method == 2){
						BigDecimal a1 = new BigDecimal(dig_buf1);
						cStack.push(new BigDecimal(dig_buf2).subtract(a1).toString());
					}else{
						BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
						String a = new BigInteger(dig_buf2,calculation_jinsu_value).subtract(bit1).toString(calculation_jinsu_value);
						cStack.push(a);
					}
				} 
				if (str.equals("^")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					// An exponent written without a decimal point is applied with BigDecimal.pow
					// rounded to 34 digits, so 2 ^ 10 gives 1024. A fractional exponent falls back
					// to double Math.pow.
					if(dig_buf1.indexOf(".") == -1){
						BigDecimal a1 = new BigDecimal(dig_buf2);
						Integer n = Integer.valueOf(dig_buf1);
						cStack.push(a1.pow(n,MathContext.DECIMAL128).toString());
					}else{
						cStack.push(Double.toString(Math.pow(Double.valueOf(dig_buf2),Double.valueOf(dig_buf1))));
					}
				}
				// x yroot y is the y-th root of x, computed in double as x raised to 1/y.
				// UnitDigitRound then trims it where three 9s or three 0s repeat.
				if (str.equals("yroot")) {
					if (!cStack.empty()){
						dig_buf3 = Double.parseDouble(cStack.pop());
					}
					if (!cStack.empty()){
						dig_buf4 = Double.parseDouble(cStack.pop());
					}
					
					Double rst = Math.pow(dig_buf4, 1.0/dig_buf3);
					BigDecimal a1 = new BigDecimal(String.valueOf(rst),MathContext.DECIMAL64);
					cStack.push(UnitDigitRound(a1,3).toString());
				} 
				if (str.equals("nCr")) {
					if (!cStack.empty()){
						 dig_buf1 = cStack.pop();
						 dig_buf3 = Double.parseDouble(dig_buf1);
					}
					if (!cStack.empty()){
						dig_buf2 = cStack.pop();
						dig_buf4 = Double.parseDouble(dig_buf2);
					}
					
					BigDecimal tmp = new BigDecimal(dig_buf1);
					// Both operands must be whole numbers with at most four characters in the
					// integer part, a minus sign included. Anything else returns FACT_LEN_ERROR at
					// once, and the rest of the expression is abandoned.
					if(tmp.toBigInteger().toString().length() > 4 || tmp.scale() > 0){
						s1 = "FACT_LEN_ERROR";
						return s1;
					}else{
						BigDecimal tmp1 = new BigDecimal(dig_buf2);
						if(tmp1.toBigInteger().toString().length() > 4 || tmp1.scale() > 0){
							s1 = "FACT_LEN_ERROR";
							return s1;
						}else{
							
							// Computes n!/(r!(n−r)!) with n taken from the left operand: 5 nCr 2
							// computes 120/(2 × 6) = 10.
							BigDecimal a1 = fact2(dig_buf4);
							BigDecimal a2 = fact2(dig_buf3);
							BigDecimal a3 = fact2((dig_buf4-dig_buf3));
							BigDecimal rst = a2.multiply(a3,MathContext.DECIMAL128);
							cStack.push(a1.divide(rst,MathContext.DECIMAL128).toString());
						}
					}
				} 
				if (str.equals("nPr")) {
					if (!cStack.empty()){
						dig_buf1 = cStack.pop();
						dig_buf3 = Double.parseDouble(dig_buf1);
					}
					if (!cStack.empty()){
						dig_buf2 = cStack.pop();
						dig_buf4 = Double.parseDouble(dig_buf2);
					}
										
					BigDecimal tmp = new BigDecimal(dig_buf1);
					if(tmp.toBigInteger().toString().length() > 4 || tmp.scale() > 0){
						s1 = "FACT_LEN_ERROR";
						return s1;
					}else{
						BigDecimal tmp1 = new BigDecimal(dig_buf2);
						if(tmp1.toBigInteger().toString().length() > 4 || tmp1.scale() > 0){
							s1 = "FACT_LEN_ERROR";
							return s1;
						}else{
						
							// Computes n!/(n−r)!, so 5 nPr 2 gives 120/6 = 20.
							BigDecimal a1 = fact2(dig_buf4);
							BigDecimal a2 = fact2((dig_buf4-dig_buf3));
							cStack.push(a1.divide(a2,MathContext.DECIMAL128).toString());
						}
					}
				} 
				if (str.equals("Mod")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					if(calculation_method == 0 || calculation_method == 2){
						// remainder truncates the quotient, so the result keeps the sign of the
						// left operand: -7 Mod 3 gives -1.
						cStack.push(new BigDecimal(dig_buf2).remainder(new BigDecimal(dig_buf1),MathContext.DECIMAL128).toString());
					}else{
						cStack.push(new BigInteger(dig_buf2,calculation_jinsu_value).remainder(new BigInteger(dig_buf1,calculation_jinsu_value)).toString(calculation_jinsu_value));
					}
				}  
				// The bitwise operators always parse with BigInteger in radix
				// calculation_jinsu_value. An operand with a fraction, as decimal mode can
				// produce, makes the constructor throw.
				if (str.equals("Or")) {
					
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					
					BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
					String a = new BigInteger(dig_buf2,calculation_jinsu_value).or(bit1).toString(calculation_jinsu_value);
					cStack.push(a);
				}
				if (str.equals("Xor")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					
					BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
					String a = new BigInteger(dig_buf2,calculation_jinsu_value).xor(bit1).toString(calculation_jinsu_value);
					cStack.push(a);
				}
				if (str.equals("And")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					
					BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
					String a = new BigInteger(dig_buf2,calculation_jinsu_value).and(bit1).toString(calculation_jinsu_value);
					cStack.push(a);
					
				}
				if (str.equals("Lsh")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					BigInteger bit1=new BigInteger(dig_buf2,calculation_jinsu_value);
					// The shift count is the right operand read in the same radix and narrowed
					// with intValue.
					String  a= bit1.shiftLeft(new BigInteger(dig_buf1,calculation_jinsu_value).intValue()).toString(calculation_jinsu_value);
					cStack.push(a);
				} 
				if (str.equals("Rsh")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					if (!cStack.empty()) dig_buf2 = cStack.pop();
					BigInteger bit1=new BigInteger(dig_buf2,calculation_jinsu_value);
					String  a = bit1.shiftRight(new BigInteger(dig_buf1,calculation_jinsu_value).intValue()).toString(calculation_jinsu_value);
					cStack.push(a);
				} 
				
			}else{
				// This local variable shadows the field math_func_kind, so the trigonometric
				// branches take their unit from the token's last letter. A final d gives 1, r
				// gives 2, g gives 3, and any other ending gives 0, which no trigonometric branch
				// uses.
				int math_func_kind = "drg".indexOf(str.charAt(str.length()-1)) + 1;	//각도단위는 함수 이름의 끝(d, r, g)으로 정한다
				if(str.equals("Not")) {
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					BigInteger bit1=new BigInteger(dig_buf1,calculation_jinsu_value);
					// BigInteger.not yields -(x+1), so in radix 16 Not ff gives -100.
					String a= bit1.not().toString(calculation_jinsu_value);
					cStack.push(a);
				}else if(str.equals("sqrt")){
					if (!cStack.empty())
					dig_buf3 =Double.parseDouble(cStack.pop());
					cStack.push(Double.toString(Math.sqrt(dig_buf3)));
				}else if(str.equals("sinh")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					cStack.push(Double.toString(Math.sinh(dig_buf3)));
				}else if(str.equals("asinh")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					// Inverse hyperbolic sine from ln(x + √(x² + 1)). The double is rounded to 16
					// digits by DECIMAL64, then trimmed where four 9s or four 0s repeat.
					dig_buf4 = Math.log(Math.sqrt(Math.pow(dig_buf3, 2)+1)+dig_buf3);
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL64);
				    cStack.push(UnitDigitRound(a1,4).toString());
				}else if(str.equals("cosh")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					
					dig_buf4 = Math.cosh(dig_buf3);
					// cosh and tanh go through MathRstRound, which returns Infinity and NaN as
					// text instead of handing them to BigDecimal.
					cStack.push(MathRstRound(dig_buf4,6));
				}else if(str.equals("acosh")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					// acosh uses ln(x + √(x² − 1)), which is real only for x ≥ 1.
					dig_buf4 = Math.log(Math.sqrt(Math.pow(dig_buf3, 2)-1)+dig_buf3);
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL64);
					cStack.push(UnitDigitRound(a1,4).toString());
				}else if(str.equals("tanh")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					dig_buf4 = Math.tanh(dig_buf3);
					cStack.push(MathRstRound(dig_buf4,6));
				}else if(str.equals("atanh")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					// atanh uses ln((1 + x)/(1 − x))/2, which is real only for |x| < 1.
					dig_buf4 = Math.log((dig_buf3+1)/(1-dig_buf3))/2;
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL64);
				    cStack.push(UnitDigitRound(a1,4).toString());
				}else if(str.equals("deg")){
					
					// Reads the value as degrees, a point, two digits of minutes, then seconds,
					// with any further digits as decimal places of the seconds, and returns
					// decimal degrees: 12.3045 becomes 12 + 30/60 + 45/3600 = 12.5125.
					if (!cStack.empty()) dig_buf1 = cStack.pop();
	
					int pos = dig_buf1.indexOf(".");
					String dd;
					String mm;
					String ss;
					if(pos > -1){
						dd = dig_buf1.substring(0, pos);
						// The padding makes sure the substrings below exist for short fractions:
						// 12.3 becomes 12.30000, read as 30 minutes and 00.0 seconds.
						dig_buf1 = dig_buf1 + "0000";	//소수 네자리 채우기
						mm = dig_buf1.substring(pos+1, pos+3);
						ss = dig_buf1.substring(pos+3, pos+5)+"."+dig_buf1.substring(pos+5, dig_buf1.length());
					}else{
						dd = dig_buf1;
						mm = "0";
						ss = "0";
					}
					BigDecimal bdd = new BigDecimal(dd);
					
					BigDecimal bmm = new BigDecimal(mm);
					BigDecimal bss = new BigDecimal(ss);
					if(dd.startsWith("-")){	//음수는 분, 초도 뺀다
						bmm = bmm.negate();
						bss = bss.negate();
					}
					cStack.push(bdd.add(bmm.divide(new BigDecimal("60"),MathContext.DECIMAL128)).add(bss.divide(new BigDecimal("3600"),MathContext.DECIMAL128)).toString());
					
				}else if(str.equals("dms")){
					// The reverse of deg. The fraction times 60 gives minutes, and the remaining
					// fraction times 60 gives seconds; both are packed after the point, so 12.5125
					// becomes 12.30450000.
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					
					
					int pos = dig_buf1.indexOf(".");
					String jungsu;
					String sosu1;
					if(pos > -1){
						jungsu = dig_buf1.substring(0, pos);
						sosu1 = "0" + dig_buf1.substring(pos, dig_buf1.length());
					}else{
						jungsu = dig_buf1;
						sosu1 = "0";
					}
					
					String dd = jungsu;
					String mm = "";
					String ss = "";
					
					// A whole-number input skips this block, so mm and ss stay empty and the
					// result is the integer part alone.
					if(!sosu1.equals("0")){
						BigDecimal bsosu = new BigDecimal(sosu1);
						String tmpstr = bsosu.multiply(new BigDecimal("60"),MathContext.DECIMAL128).toString();
						pos = tmpstr.indexOf(".");
						
						if(pos > -1){
							jungsu = tmpstr.substring(0, pos);
							sosu1 = "0" + tmpstr.substring(pos, tmpstr.length());
						}else{
							jungsu = tmpstr;
							sosu1 = "0";
						}
						mm = jungsu;
						if(!sosu1.equals("0")){
							BigDecimal bsosu1 = new BigDecimal(sosu1);
							ss = bsosu1.multiply(new BigDecimal("60"),MathContext.DECIMAL128).toString();
						}
					}
					// Minutes and seconds are padded to two digits so the packed digits line up
					// with what deg reads. For 12.1, the minutes become 06 and the seconds 00.00,
					// giving 12.060000.
					int tmplen = mm.length();
					if(tmplen == 1)
						mm = "0"+mm;
					if(ss.indexOf(".") == 1) ss = "0"+ss;	//초 두자리 채우기
					if(!TextUtils.isEmpty(mm)) mm = "."+mm;
					dig_buf2 = dd + mm + ss.replace(".", "");
					
					cStack.push(dig_buf2);
				}else if(str.equals("frac")){
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					
					BigDecimal a1 = new BigDecimal(dig_buf1);
					// toBigInteger truncates toward zero, so the fraction keeps the sign of the
					// input: -2.75 gives -0.75.
					cStack.push(a1.subtract(new BigDecimal(a1.toBigInteger())).toString());
				}else if(str.equals("fact")){
					if (!cStack.empty()) dig_buf1 = cStack.pop();
					BigDecimal a1 = new BigDecimal(dig_buf1);
					// Uses the same four-character whole-number limit as nCr. fact2 then
					// multiplies 1 through n, so both 0 and 1 give 1.
					if(a1.toBigInteger().toString().length() > 4 || a1.scale() > 0){
						s1 = "FACT_LEN_ERROR";
						return s1;
					}else{
						dig_buf3 = Double.valueOf(dig_buf1);
						cStack.push(fact2(dig_buf3).toString());
					}
				}else if(str.equals("log")){
					if (!cStack.empty())
					dig_buf3 =Double.parseDouble(cStack.pop());
					// Base-10 logarithm in double. Zero gives -Infinity and a negative input gives
					// NaN, each pushed as text.
					cStack.push(Double.toString(Math.log10(dig_buf3)));
				}else if(str.equals("ln")){
					if (!cStack.empty())
					dig_buf3 =Double.parseDouble(cStack.pop());
					cStack.push(Double.toString(Math.log((dig_buf3))));
				}else if(str.equals("Exp")){
					// Exp and powe both push e raised to x.
					if (!cStack.empty())
					dig_buf3 =Double.parseDouble(cStack.pop());
					cStack.push(Double.toString(Math.exp(dig_buf3)));
				}else if(str.equals("powe")){	
					if (!cStack.empty())
					dig_buf3 =Double.parseDouble(cStack.pop());
					cStack.push(Double.toString(Math.exp(dig_buf3)));
				}else if(str.equals("sqr")){
					if (!cStack.empty())
						dig_buf1 = cStack.pop();
					
					BigDecimal a1 = new BigDecimal(dig_buf1);
					cStack.push(a1.pow(2,MathContext.DECIMAL128).toString());
				}else if(str.equals("cube")){
					if (!cStack.empty())
						dig_buf1 = cStack.pop();
					
					BigDecimal a1 = new BigDecimal(dig_buf1);
					cStack.push(a1.pow(3,MathContext.DECIMAL128).toString());
				}else if(str.equals("powten")){
					if (!cStack.empty())
						dig_buf1 = cStack.pop();
					
					// An exponent without a decimal point gives an exact power of ten, as ^ does,
					// so powten 3 gives 1000.
					if(dig_buf1.indexOf(".") == -1){
						BigDecimal a1 = new BigDecimal("10");
						Integer n = Integer.valueOf(dig_buf1);
						cStack.push(a1.pow(n,MathContext.DECIMAL128).toString());
					}else{
						cStack.push(Double.toString(Math.pow(10,Double.valueOf(dig_buf1))));
					}
				}else if(str.equals("cuberoot")){
					if (!cStack.empty())
					dig_buf3 =Double.parseDouble(cStack.pop());
					cStack.push(Double.toString(Math.cbrt(dig_buf3)));
				}else if(str.equals("sqrm")){	
					if (!cStack.empty())
						dig_buf1 =cStack.pop();
					BigDecimal a1 = new BigDecimal(dig_buf1);
					// A power of -1 with a MathContext is the reciprocal, the same value reciproc
					// computes; an input of zero throws ArithmeticException.
					cStack.push(a1.pow(-1,MathContext.DECIMAL128).toString());
				}else if(str.equals("reciproc")){
					if (!cStack.empty())
						dig_buf1 = cStack.pop();
					
					BigDecimal a1 = new BigDecimal(dig_buf1);
					BigDecimal a2 = new BigDecimal("1");
					cStack.push(a2.divide(a1,MathContext.DECIMAL128).toString());
				}else if(str.equals("Int")){
					if (!cStack.empty())
						dig_buf1 = cStack.pop();
					BigDecimal a1 = new BigDecimal(dig_buf1);
					// Drops the fraction toward zero, so -2.75 gives -2.
					cStack.push(new BigDecimal(a1.toBigInteger()).toString());
				}else if(str.equals("sind") || str.equals("sinr") || str.equals("sing")){
					if (!cStack.empty()) dig_buf3 = Double.parseDouble(cStack.pop());
					boolean int_flag = false;
					// Degrees are converted with toRadians, grads with π/200 per grad, and radians
					// are used as given.
					if(math_func_kind == 1) {
						dig_buf4 = Math.sin(Math.toRadians(dig_buf3));
						// Zero and every multiple of 90 degrees are cut to an integer, which
						// removes floating noise. sin 180 computes about 1.2E-16 and pushes 0, and
						// sin 90 pushes 1.
						if(dig_buf3 == 0 || dig_buf3%90 == 0) int_flag = true;
					}else if(math_func_kind == 2){
						dig_buf4 = Math.sin(dig_buf3);
					}else if(math_func_kind == 3){
						dig_buf4 = Math.sin((Math.PI/200)*dig_buf3);
					}
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL128);
					if(int_flag){
						cStack.push(a1.toBigInteger().toString());
					}else{
						// Other results are trimmed where six 9s or 0s repeat. sin 30 computes
						// 0.49999999999999994, which UnitDigitRound rounds at scale 7 to
						// 0.5000000.
						a1 = UnitDigitRound(a1,6);
						cStack.push(a1.toString());
					}
				}else if(str.equals("asind") || str.equals("asinr") || str.equals("asing")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					
					if(math_func_kind == 1) {
						// The radian result is scaled to degrees by 180/π or to grads by 200/π,
						// then trimmed where four 9s or 0s repeat.
						dig_buf4 = (Math.asin(dig_buf3)*(180/Math.PI));
					}else if(math_func_kind == 2){
						dig_buf4 = Math.asin(dig_buf3);
					}else if(math_func_kind == 3){
						dig_buf4 = (Math.asin(dig_buf3)*(200/Math.PI));
					}
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL64);
				    cStack.push(UnitDigitRound(a1,4).toString());
				}else if(str.equals("cosd") || str.equals("cosr") || str.equals("cosg")){
					if (!cStack.empty()) dig_buf3 = Double.parseDouble(cStack.pop());
					boolean int_flag = false;
					if(math_func_kind == 1) {
						dig_buf4 = Math.cos(Math.toRadians(dig_buf3));
						if(dig_buf3 == 0 || dig_buf3%90 == 0) int_flag = true;
					}else if(math_func_kind == 2){
						dig_buf4 = Math.cos(dig_buf3);
					}else if(math_func_kind == 3){
						dig_buf4 = Math.cos((Math.PI/200)*dig_buf3);
					}
				    BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL128);
					if(int_flag) {
						cStack.push(a1.toBigInteger().toString());
					}else{
						a1 = UnitDigitRound(a1,6);
						cStack.push(a1.toString());
					}
				}else if(str.equals("acosd") || str.equals("acosr") || str.equals("acosg")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					
					if(math_func_kind == 1) {
						dig_buf4 = Math.toDegrees(Math.acos(dig_buf3));
					}else if(math_func_kind == 2){
						dig_buf4 = (Math.acos(dig_buf3));
					}else if(math_func_kind == 3){
						dig_buf4 = (Math.acos(dig_buf3)*(200/Math.PI));
					}
					
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL64);
				    cStack.push(UnitDigitRound(a1,4).toString());
				}else if(str.equals("tand") || str.equals("tanr") || str.equals("tang")){
					if (!cStack.empty()) dig_buf3 = Double.parseDouble(cStack.pop());
					boolean int_flag = false;
					if(math_func_kind == 1) {
						dig_buf4 = Math.tan(Math.toRadians(dig_buf3));
						// tan 180 computes about -1.2E-16, which the integer flag cuts to 0.
						if(dig_buf3 == 0 || dig_buf3%90 == 0) int_flag = true;
						if(dig_buf3%180 != 0 && dig_buf3%90 == 0) dig_buf4 = Double.NaN;	//tan 90, 270: 정의되지 않음
					}else if(math_func_kind == 2){
						dig_buf4 = Math.tan(dig_buf3);
					}else if(math_func_kind == 3){
						dig_buf4 = Math.tan((Math.PI/200)*dig_buf3);
						if(dig_buf3%200 != 0 && dig_buf3%100 == 0) dig_buf4 = Double.NaN;	//tan 100, 300 grad
					}
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL128);
					if(int_flag){
						cStack.push(a1.toBigInteger().toString());
					}else{
						a1 = UnitDigitRound(a1,6);
						cStack.push(a1.toString());
					}
				}else if(str.equals("atand") || str.equals("atanr") || str.equals("atang")){
					if (!cStack.empty())
						dig_buf3 =Double.parseDouble(cStack.pop());
					
					if(math_func_kind == 1) {
						dig_buf4 = (Math.atan(dig_buf3)*(180/Math.PI));
					}else if(math_func_kind == 2){
						dig_buf4 = Math.atan(dig_buf3);
					}else if(math_func_kind == 3){
						dig_buf4 = (Math.atan(dig_buf3)*(200/Math.PI));
					}
					BigDecimal a1 = new BigDecimal(String.valueOf(dig_buf4),MathContext.DECIMAL64);
				    cStack.push(UnitDigitRound(a1,4).toString());
				}else{
				    // Any token that is neither an operator nor a listed function is pushed as an
				    // operand string, left unparsed until an operator uses it.
				    cStack.push(str);
				}
			}
				
		}
		// The top of the stack is the result. An empty expression leaves nothing to pop, and
		// Stack.pop then throws EmptyStackException.
		s1 = cStack.pop();
		return s1;
	}
	
	/**
	 * Recursive factorial with 34-digit rounding, logging each argument under the tag fac. The
	 * recursion ends only when the argument's text is exactly "1", so it expects a positive whole
	 * number written without a decimal part.
	 */
	public BigDecimal fact(BigDecimal bcnt){
		
		if(!bcnt.toString().equals("1")){
			Log.d("fac",bcnt.toString());
			bcnt = bcnt.multiply(fact(bcnt.subtract(new BigDecimal(1))),MathContext.DECIMAL128);
		}
		return bcnt;
	}

	/**
	 * Removes floating noise. After the first significant digit it looks for a run of nzcnt 9s, or
	 * failing that nzcnt 0s, and rounds half up at the last digit of that run. With nzcnt 4,
	 * 0.49999999 has its run at index 3, so the scale is 3 − 1 + 4 − 1 = 5, giving 0.50000. nzcnt
	 * may be at most 16, the length of the pattern strings.
	 */
	public BigDecimal UnitDigitRound(BigDecimal pdigit, int nzcnt){
		BigDecimal digit = pdigit;
		String nineStr = "9999999999999999";
		String zeroStr = "0000000000000000";
		int nzpos = 0;
		int scale = 0;
		int startpos;
		String vStr = digit.toString();
		int dotpos = vStr.indexOf(".");
		if(dotpos > -1){
			String jungsu = vStr.substring(0, dotpos);
			startpos = dotpos;
			// For values below one, leading zeros after the point are skipped so they are not
			// taken for a run; in 0.000123000 the search starts after the 1.
			if(jungsu.equals("0")){
				for(int i=dotpos+1;i<vStr.length();i++){
					if(vStr.charAt(i) != '0'){
						startpos = i;
						break;
					}
				}
			}
			
			// For values of one or more, the search starts at the first decimal. The scale counts
			// decimals up to the last digit of the run.
			nzpos = vStr.indexOf(nineStr.substring(0,nzcnt), startpos + 1);
			if(nzpos > -1) {
				scale = nzpos - dotpos + nzcnt -1;
			}else{
				nzpos = vStr.indexOf(zeroStr.substring(0,nzcnt), startpos + 1);
				if(nzpos > -1){
					scale = nzpos - dotpos + nzcnt -1;
				}
			}
		}
		// The scale stays 0 when there is no point or no run, and the value is then returned
		// unchanged rather than rounded to an integer.
		if(scale > 0) digit = digit.setScale(scale,BigDecimal.ROUND_HALF_UP);
		
		return digit;
	}
	
	/**
	 * Works like UnitDigitRound but takes a double. Infinity and NaN come back as their text, and
	 * the run search starts at the first decimal without skipping leading zeros. The scale adds a
	 * fixed 5, which equals nzcnt − 1 for the 6 passed by cosh and tanh. For 2.0000000001, the
	 * zero run starts at index 2, so the scale is 2 − 1 + 5 = 6, giving 2.000000.
	 */
	public String MathRstRound(double digit, int nzcnt){
		String s;
		if(Double.isInfinite(digit)){
			
			s = String.valueOf(digit);
		}else if(Double.isNaN(digit)){
			
			s =  String.valueOf(digit);
		}else{
			String rStr = String.valueOf(digit);
			BigDecimal a1 = new BigDecimal(rStr,MathContext.DECIMAL128);
			String nineStr = "9999999999999999";
			String zeroStr = "0000000000000000";
			int nzpos = 0;
			int scale = 0;
			
			int dotpos = a1.toString().indexOf(".");
			if(dotpos > -1){
				nzpos = a1.toString().indexOf(nineStr.substring(0,nzcnt), dotpos + 1);
				if(nzpos > -1) {
					scale = nzpos - dotpos + 5;
				}else{
					nzpos = a1.toString().indexOf(zeroStr.substring(0,nzcnt), dotpos + 1);
					if(nzpos > -1){
						scale = nzpos - dotpos + 5;
					}
				}
			}
			
			if(scale > 0) a1 = a1.setScale(scale,BigDecimal.ROUND_HALF_UP);
			s =  a1.toString();
		}
		return s;
	}
	
	/**
	 * Iterative factorial of a double. A negative value gives 0; otherwise every integer from 1 up
	 * to bcnt is multiplied in, so 0 gives 1 and 4.5 gives 24. Each product is rounded to 34
	 * digits, so larger factorials are not exact.
	 */
	public BigDecimal fact2(double bcnt){
		BigDecimal a1;
		if(bcnt < 0){
			a1 = BigDecimal.ZERO;
		}else if(bcnt == 1){
			a1 = BigDecimal.ONE;
		}else{
			a1 = BigDecimal.ONE;
			for(int i=1;i<=bcnt;i++){
				BigDecimal a2 = BigDecimal.valueOf(i);
				a1 = a1.multiply(a2,MathContext.DECIMAL128);
			}
		}
		return a1;
	}
}
