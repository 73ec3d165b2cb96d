/*
 * Sorts int and double arrays in place with a recursive quicksort that uses the middle element as
 * pivot. The public methods store the array in a static field that the recursive helpers read,
 * then return that same array object. Both versions follow identical steps.
 */
package com.zenleria.sort;

public class SortTest {

  private static int[] arr = null;
  private static double[] douarr = null;

  public static int[] fastSortInt(int[] array) {
    arr = array;
    // An empty array gives right = -1, so the first call returns at once.
    fastSort(0, arr.length - 1);
    return arr;
  }

  public static double[] fastSortDouble(double[] array) {
    douarr = array;
    fastSortDou(0, douarr.length - 1);
    return douarr;
  }

  private static void fastSortDou(int left, int right) {
    if (douarr == null)
      return;
    if (left > right)
      return;
    // 取中间元素作基准，已排好序的数组不会逐个元素递归
    int mid = (left + right) >>> 1;
    double temp = douarr[mid];
    douarr[mid] = douarr[left];
    douarr[left] = temp;
    // The pivot now sits at left. j scans down first, so where i and j meet the element is no
    // larger than the pivot and can be swapped into left.
    int i = left, j = right;
    while (i != j) {
      while (douarr[j] >= temp && i < j) {
        j--;
      }
      while (douarr[i] <= temp && i < j) {
        i++;
      }
      if (i < j) {
        double t = douarr[j];
        douarr[j] = douarr[i];
        douarr[i] = t;
      }
    }
    douarr[left] = douarr[i];
    douarr[i] = temp;
    fastSortDou(left, i - 1);
    // 紧跟基准的等值元素已在最终位置，跳过
    while (i < right && douarr[i + 1] == temp) {
      i++;
    }
    fastSortDou(i + 1, right);
  }

  private static void fastSort(int left, int right) {
    if (arr == null)
      return;
    if (left > right)
      return;
    // 取中间元素作基准，已排好序的数组不会逐个元素递归
    int mid = (left + right) >>> 1;
    int temp = arr[mid];
    arr[mid] = arr[left];
    arr[left] = temp;
    // For [3,1,2], pivot 1 moves to index 0 and j falls to 0. The pivot stays put, and [3,2] is
    // sorted next.
    int i = left, j = right;
    while (i != j) {
      while (arr[j] >= temp && i < j) {
        j--;
      }
      while (arr[i] <= temp && i < j) {
        i++;
      }

      if (i < j) {
        int t = arr[j];
        arr[j] = arr[i];
        arr[i] = t;
      }
    }
    arr[left] = arr[i];
    arr[i] = temp;
    fastSort(left, i - 1);
    // 紧跟基准的等值元素已在最终位置，跳过
    while (i < right && arr[i + 1] == temp) {
      i++;
    }
    fastSort(i + 1, right);
  }

  public static void main(String[] args) {
  }
}
