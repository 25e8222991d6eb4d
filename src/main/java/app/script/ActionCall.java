/*
 * Parses a JSON object's "name" field into a list of action calls and runs the event-logging one.
 * The string is split on semicolons and each piece is typed by ActionType.parse; pieces typed None
 * are dropped, and the rest get their quoted arguments extracted. execute then records an event
 * only for a three-argument call whose first argument is "tid".
 */
package app.script;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import logging.EventLogger;
import tracking.Tracker;
import org.json.JSONObject;

public class ActionCall {
	public ActionType type;
	public String[] args;
	
	public ActionCall(String action, ActionType type){
		this.type = type;
	}
	
	public static List<ActionCall> parseActions(JSONObject json){
		List<ActionCall> calls = new ArrayList<ActionCall>();
		if(null == json){
			return calls;
		}
		String action = json.optString("name", "");
		String[] actions = splitActions(action);
		if(null == actions){
			return calls;
		}

		for(int i = 0; i < actions.length; i++){
			ActionType type = ActionType.parse(actions[i]);
			if(type != ActionType.None){
				ActionCall call = new ActionCall(actions[i], type);
				call.args = parseArgs(actions[i]);
				calls.add(call);
			}
		}
		return calls;
	}

	public static String[] parseArgs(String action) {
		List<String> argList = new ArrayList<String>();
		int begin = action.indexOf('(');
		int end = action.lastIndexOf(')');
		if(begin != -1 && end != -1 && end > begin){
			String argstr = action.substring(begin + 1, end);
			// The separator is a quote, comma, quote with optional spaces. For "tid('a', 'b','c')"
			// the text between the parentheses splits into "'a", "b" and "c'", and quote stripping
			// gives a, b, c. Without a closing parenthesis after the opening one, the result is
			// null.
			String[] args = argstr.split("' *, *'", -1);
			for(String arg : args){
				argList.add(arg.trim().replaceAll("'", "").replaceAll("\"", ""));
			}
			return argList.toArray(new String[0]);
		}else{
			return null;
		}
	}

	public static String[] splitActions(String action) {
		if(!TextUtils.isEmpty(action)){
			return action.split(";");
		}else{
			return null;
		}
	}
	public ActionType getType() {
		return type;
	}

	public String[] getArgs() {
		return args;
	}


	public static void execute(ActionCall action){
		String[] args = action.getArgs();
		if (args == null || args.length != 3){
			return;
		}
		if(TextUtils.equals("tid", args[0])){
			EventLogger logger = EventLogger.getInstance(Tracker.getInstance().getContext());
			if(!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])){
				logger.record(args[1], args[2]);
			}
		}
	}
}
