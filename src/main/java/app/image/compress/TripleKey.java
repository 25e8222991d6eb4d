/*
 * Value key of three ints, compared field by field. The hash folds them as
 * 31*(31*first+second)+third, so (1,2,3) gives 1026.
 */
package app.image.compress;

public class TripleKey {
	public int first;
	public int second;
	public int third;

	public TripleKey(int f, int s, int t) {
		first = f;
		second = s;
		third = t;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// An exact class match is required, so a subclass instance never equals a TripleKey.
		if (obj == null || TripleKey.class != obj.getClass()) {
			return false;
		}
		TripleKey that = (TripleKey) obj;
		if (first != that.first) {
			return false;
		}
		if (second != that.second) {
			return false;
		}
		if (third != that.third) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = first;
		result = 31 * result + second;
		result = 31 * result + third;
		return result;
	}
}
