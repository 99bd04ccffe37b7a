/*
 * DATA TOOL, not part of the app: writes the station pin data (res/raw/coredata0-2.dat and
 * coredatastr0-2.dat) that PinHolder reads, one pin per StationDataSingle station, in PinHolder's
 * format. Run: java -cp target/classes:target/test-classes ptc.data.PinDataWriter src/main/res/raw
 */
package ptc.data;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ptc.jp.model.Pin;
import ptc.jp.model.UnprocessedPin;
import ptc.tflstatus.model.Station;
import ptc.tflstatus.model.StationDataSingle;
import ptc.tflstatus.model.TravelLine;

public class PinDataWriter {

	public static void main(String[] args) throws IOException {
		List<Station> stations = StationDataSingle.getStationData().getStations();
		int files = 3;
		for (int f = 0; f < files; f++) {
			List<Station> part = stations.subList(f * stations.size() / files, (f + 1) * stations.size() / files);
			StringBuilder chars = new StringBuilder();
			try (DataOutputStream data = new DataOutputStream(new FileOutputStream(args[0] + "/coredata" + f + ".dat"))) {
				data.writeLong(part.size());
				for (Station s : part) {
					String id = Integer.toString(1000000 + s.getId());
					data.writeInt(chars.length());
					data.writeShort(s.getName().length());
					chars.append(s.getName());
					data.writeInt(chars.length());
					data.writeShort(id.length());
					chars.append(id);
					data.writeDouble(s.getLat());
					data.writeDouble(s.getLng());
					byte mots = 0;
					short lines = 0;
					for (TravelLine line : s.getLines()) {
						String ld = line.getLiveDeparturesId();
						mots |= ld.equals("dlr") ? Pin.DLR : ld.equals("river") ? Pin.RIVER : ld.equals("overground") ? Pin.TRAIN : Pin.TUBE;
						lines |= UnprocessedPin.convertTubeLineBin(ld);
					}
					short live = 0;
					for (String ld : s.getLiveDepartureCodes().keySet()) {
						live |= UnprocessedPin.convertTubeLineBin(ld);
					}
					data.writeByte(mots);
					data.writeShort(lines);
					data.writeShort(live);
					data.writeShort(s.getId());
				}
			}
			try (DataOutputStream str = new DataOutputStream(new FileOutputStream(args[0] + "/coredatastr" + f + ".dat"))) {
				str.writeInt(chars.length());
				str.write(chars.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
	}
}
