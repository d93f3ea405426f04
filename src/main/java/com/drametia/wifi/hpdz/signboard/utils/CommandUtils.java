/*
 * Assembles the int frames sent to the signboard device. Each get...Command method joins the same
 * pieces with concatAll: a two-value head (HEAD plus a command code), the fixed six-value OPEN_ID,
 * DEVICE_TYPE, a data length, then the data. All values before the check go to getCheckArray, and
 * its single result is appended, followed by the 0x0d 0x0a ending. Helpers encode date-time fields
 * as decimal digits read as hex, parse character pairs of a string into ints, and print frames for
 * logging. Every method is static, and the only shared state is the WEEK and OPEN_ID tables, which
 * are only read here.
 */
package com.drametia.wifi.hpdz.signboard.utils;

import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommandUtils {

    /**
     * HEAD and a command code open each frame, DEVICE_TYPE and a length follow OPEN_ID, and
     * DATA_END_ONG with DATA_END_TWO close it; DATA_LENGTH 7 matches the seven date-time values of
     * the handshake.
     */
    private static final int HEAD = 0xaa;
    private static final int COMMAND_TYPE = 0x10;
    private static final int DEVICE_TYPE = 0x3b;
    private static final int DATA_LENGTH = 0x07;
    private static final int DATA_END_ONG = 0x0d;
    private static final int DATA_END_TWO = 0x0a;
    private static final int WEEKDAYS = 0x07;
    //三个需要做查询
    private static final int COMMAND_TIME_SET = 0x21;
    private static final int COMMAND_COLOR_SET = 0x23;
    private static final int COMMAND_TURN_ON_OFF = 0x20;
    //行业标签（营业中，停止营业）
    private static final int COMMAND_BUSINESS_TURN_ON_OFF = 0x24;
    //标签开机时间设置
    private static final int COMMAND_BUSINESS_TIME_SET = 0x25;
    //状态查询
    private static final int COMMAND_SIGN_QUERY = 0x26;
    private static final int COMMAND_BUSINESS_QUERY = 0x27;
    /**
     * QUERY_DATA_LENGTH and QUERY_DATA form the length field and the single data value of both
     * query frames.
     */
    private static final int QUERY_DATA_LENGTH = 0x01;
    private static final int QUERY_DATA = 0x69;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: index 0 (Sunday) gives 7, and index 1 (Monday)
     * gives 1.
     */
    private static int[] WEEK = {WEEKDAYS, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

    /**
     * Six fixed values placed right after the head of every frame; they are included in the check
     * value.
     */
    private static int[] OPEN_ID = {0x53, 0x48, 0x48, 0x50, 0x30, 0x33};


    /**
     * 获取开机发送的指令(包括日期和当前时间)
     */
    public static int[] getShakeHandCommand() {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The year is sent as its offset from 2000, so 24 becomes 0x24 through intToCommandInt;
        // Calendar months are zero-based, hence the +1.
        int year = c.get(Calendar.YEAR) - 2000;
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // DateToWeek gives 1 for Monday through 7 for Sunday, sent as one value.
        int week = DateToWeek(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        Logger.e("year--" + year + "--month--" + month + "--day--" + day + "--week--" + week + "--hour--" + hour + "--minute--" + minute + "--second--" + second);
        int[] headArray = new int[]{HEAD, COMMAND_TYPE};
        int[] midTemArray = new int[]{DEVICE_TYPE, DATA_LENGTH};
        // Each field is encoded so that its decimal digits read as hex: 23 minutes become 0x23
        // (35).
        int[] dataContentArray = new int[]{intToCommandInt(year), intToCommandInt(month), intToCommandInt(day), intToCommandInt(week), intToCommandInt(hour), intToCommandInt(minute), intToCommandInt(second)};
        //校验字段组装
        int[] checkArraySrc = concatAll(headArray, OPEN_ID, midTemArray, dataContentArray);
        int[] checkCodeArray = getCheckArray(checkArraySrc);
//        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, dataContentArray, checkCodeArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length + "---" + printIntArray(finalArray));
        return finalArray;
    }


    /**
     * 获取标签需要查询的指令
     */
    public static int[] getSignQueryCommand() {
        int[] headArray = new int[]{HEAD, COMMAND_SIGN_QUERY};
        int[] midTemArray = new int[]{DEVICE_TYPE, QUERY_DATA_LENGTH, QUERY_DATA};
        //校验字段组装
        int[] checkArraySrc = concatAll(headArray, OPEN_ID, midTemArray);
        int[] checkCodeArray = getCheckArray(checkArraySrc);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, checkCodeArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length + "---" + printIntArray(finalArray));
        return finalArray;
    }


    /**
     * 获取行业标签需要查询的指令
     */
    public static int[] getBusinessQueryCommand() {
        // Same frame as getSignQueryCommand apart from the command code 0x27.
        int[] headArray = new int[]{HEAD, COMMAND_BUSINESS_QUERY};
        int[] midTemArray = new int[]{DEVICE_TYPE, QUERY_DATA_LENGTH, QUERY_DATA};
        //校验字段组装
        int[] checkArraySrc = concatAll(headArray, OPEN_ID, midTemArray);
        int[] checkCodeArray = getCheckArray(checkArraySrc);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, checkCodeArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length + "---" + printIntArray(finalArray));
        return finalArray;
    }


    /**
     * 亮灯指令
     */
    public static int[] getTurnOnCommand() {
        int[] headArray = new int[]{HEAD, COMMAND_TURN_ON_OFF};
        int[] midTemArray = new int[]{DEVICE_TYPE, 0x01};
        // Data value 0x01 switches on; getTurnOffCommand sends 0x00 in the same frame.
        int[] commandArray = new int[]{0x01};
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }


    /**
     * 亮灯指令和灭灯指令
     */
    public static int[] getSwitchCommand(int command) {
        int[] headArray = new int[]{HEAD, COMMAND_TURN_ON_OFF};
        int[] midTemArray = new int[]{DEVICE_TYPE, 0x01};
        // The caller's value is the single data value, so 0x01 gives the same frame as
        // getTurnOnCommand and 0x00 the same as getTurnOffCommand.
        int[] commandArray = new int[]{command};
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }


    /**
     * 行业标签营业中和停止营业切换指令
     */
    public static int[] getBusinessSwitchCommand(int command) {
        int[] headArray = new int[]{HEAD, COMMAND_BUSINESS_TURN_ON_OFF};
        int[] midTemArray = new int[]{DEVICE_TYPE, 0x01};
        // The caller chooses the single data value, and the length field stays 1 whatever that
        // value is.
        int[] commandArray = new int[]{command};
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }

    /**
     * 行业标签开机时间设置指令
     */
    public static int[] getBusinessTimeSetCommand(List<Integer> list) {
        int[] headArray = new int[]{HEAD, COMMAND_BUSINESS_TIME_SET};
        // The length field is the list size, so the list must hold only the data values; a null
        // list throws before any frame is built.
        int[] midTemArray = new int[]{DEVICE_TYPE, list.size()};
        int[] commandArray = listToArray(list);
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }


    /**
     * 灯色设置
     */
    public static int[] getColorCommand(int[] outsideColors, int[] insideColors) {
        int[] headArray = new int[]{HEAD, COMMAND_COLOR_SET};
        // The length field is fixed at 0x10 (16), so insideColors and outsideColors should
        // together hold 16 values; the inside values come first in the data.
        int[] midTemArray = new int[]{DEVICE_TYPE, 0x10};
        int[] commandArray = concatAll(insideColors, outsideColors);
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }


    /**
     * 亮灯灭灯时间设置
     */
    public static int[] getTimeSetCommand(List<Integer> commandList) {
        int[] headArray = new int[]{HEAD, COMMAND_TIME_SET};
        // As in getBusinessTimeSetCommand, the length field is the list size, and listToArray
        // copies the values in order.
        int[] midTemArray = new int[]{DEVICE_TYPE, commandList.size()};
        int[] commandArray = listToArray(commandList);
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }


    /**
     * 获取校验位
     */
    private static int[] getCheckArray(int[] checkArray) {
        //指令 校验字段长度为1
        int[] finalCheckArray = new int[1];
        //先取第一个值
        int tem = checkArray[0];
        //与后续的值依次进行异或
        for (int i = 1; i < checkArray.length; i++) {
            // Worked example: 0xaa and 0x26 XOR to 0x8c, and the OR below makes 0x9c; an empty
            // array fails at checkArray[0] before this loop runs.
            tem = tem ^ checkArray[i];
        }
        //最后与一个固定值0x10进行或运算
        tem = tem | 0x10;
        finalCheckArray[0] = tem;
        return finalCheckArray;
    }


    /**
     * 灭灯指令
     */
    public static int[] getTurnOffCommand() {
        int[] headArray = new int[]{HEAD, COMMAND_TURN_ON_OFF};
        int[] midTemArray = new int[]{DEVICE_TYPE, 0x01};
        int[] commandArray = new int[]{0x00};
        //校验字段组装
        int[] checkArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray);
        int[] finalCheckArray = getCheckArray(checkArray);
        //        合并总的指令
        int[] finalArray = concatAll(headArray, OPEN_ID, midTemArray, commandArray, finalCheckArray, new int[]{DATA_END_ONG, DATA_END_TWO});
        Logger.e("指令总长度--" + finalArray.length);
        return finalArray;
    }


    /**
     * 日期转星期
     */
    public static int DateToWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
//星期天为1, 星期一为2, 以此类推
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
//转换成星期一为1, 星期天为7
        if (dayIndex >= 1 && dayIndex <= 7) {
            // Each dayIndex from 1 to 7 maps through WEEK; the 0 below is returned only for a
            // value outside that range.
            return WEEK[dayIndex - 1];
        }
        return 0;
    }

    /**
     * Reads the decimal digits of num as hex, so 59 becomes 0x59 (89) and 0 stays 0. The leading
     * zero added for 1 to 9 does not change the result, and longer numbers also parse, so 100
     * becomes 0x100 (256).
     */
    public static int intToCommandInt(int num) {
        String tem;
        if (num > 0 && num < 10) {
            tem = "0" + num;
        } else {
            tem = "" + num;
        }
        return Integer.valueOf(tem, 16);
    }


    /**
     * 将设备编码转换成指令的格式
     */
    public static int[] getDeviceMac(String deviceMac) {
        // Reads the first 12 characters as six hex pairs, so "0A1B2C3D4E5F" gives 0x0a, 0x1b and
        // so on. A shorter string throws ArrayIndexOutOfBoundsException, and a non-hex pair throws
        // NumberFormatException.
        int[] temArray = new int[6];
        byte[] tem = deviceMac.getBytes();
        for (int i = 0; i < 6; i++) {
            temArray[i] = Integer.valueOf(new String(new byte[]{tem[i * 2], tem[i * 2 + 1]}), 16);
        }
        return temArray;
    }


    //16进制字符的ascii转十进制
    public static int[] HexString2Bytes(String src) {
        // Pairs characters as getDeviceMac does, but parses each pair as decimal, so "12" gives
        // 12, not 0x12; a pair with letters throws NumberFormatException.
        int[] temArray = new int[6];
        byte[] tem = src.getBytes();
        for (int i = 0; i < 6; i++) {
            temArray[i] = Integer.valueOf(new String(new byte[]{tem[i * 2], tem[i * 2 + 1]}));
        }
        return temArray;
    }

    /**
     * Combines two ASCII hex digits into one byte, so '4' and 'f' give 0x4f. The shift leaves the
     * low nibble zero, so the XOR acts as an OR. A first digit above 7 yields a negative byte: '9'
     * and '0' give (byte) 0x90, which is -112.
     */
    public static byte uniteBytes(byte src0, byte src1) {
        byte _b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        _b0 = (byte) (_b0 << 4);
        byte _b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        byte ret = (byte) (_b0 ^ _b1);
        return ret;
    }


    /**
     * Copies first, then each further array in argument order, into one array of the summed
     * length; Arrays.copyOf pads first with zeros that the later copies overwrite.
     */
    public static int[] concatAll(int[] first, int[]... rest) {
        int totalLength = first.length;
        for (int[] array : rest) {
            totalLength += array.length;
        }
        int[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (int[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * 输出int数组
     */
    public static String printIntArray(int[] intArray) {
        // Writes each value in decimal wrapped in dashes, so {170, 16} prints as -170--16-.
        StringBuilder sb = new StringBuilder();
        for (int i : intArray) {
            sb.append("-" + i + "-");
        }
        return sb.toString();
    }


    //list转数组
    public static int[] listToArray(List<Integer> temList) {
        Logger.e("定时指令--" + temList);
        // Each Integer is unboxed, so a null element throws NullPointerException.
        int[] temArray = new int[temList.size()];
        for (int i = 0; i < temList.size(); i++) {
            temArray[i] = temList.get(i);
        }
        return temArray;
    }

    /**
     * A fixed message with action getdid and an empty params array, unlike the APMessageUtils
     * messages, whose params are an object or an empty string.
     */
    public static String getGetDidJson() {
        return "{\"action\":\"getdid\",\"params\":[]}";
    }
}
